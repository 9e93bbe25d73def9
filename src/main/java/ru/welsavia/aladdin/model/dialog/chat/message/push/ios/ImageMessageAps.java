/*
 * iOS push payload for image messages, which adds the file_path image location to the Aps base.
 * Its constructor passes Message.Type.TEXT to the Aps constructor.
 */
package ru.welsavia.aladdin.model.dialog.chat.message.push.ios;

import com.fasterxml.jackson.annotation.JsonProperty;

import ru.welsavia.aladdin.model.dialog.chat.message.Message;

public class ImageMessageAps extends Aps {

    @JsonProperty("file_path")
    private String imageUrl;

    public ImageMessageAps() {
        super(Message.Type.TEXT);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
