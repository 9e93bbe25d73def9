/*
 * Chat message that carries an image location, built with the FILE type and read back by Jackson
 * from the "file_path" JSON field.
 */
package ru.welsavia.aladdin.model.dialog.chat.message;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ImageMessage extends Message {

    @JsonProperty("file_path")
    private String imageUrl;

    @SuppressWarnings("unused")
    private ImageMessage() {
    }

    public ImageMessage(int senderId, String imageUrl) {
        super(Type.FILE, senderId);
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
