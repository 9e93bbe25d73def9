/*
 * Models an image chat push whose type is fixed to IMAGE by the constructor. The file_path key
 * maps to imageUrl for both Jackson and Gson.
 */
package ru.welsavia.aladdin.push.messages;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import static ru.welsavia.aladdin.push.messages.PushType.IMAGE;

public final class ImageMessagePush extends Push {

    @JsonProperty("file_path")
    @SerializedName("file_path")
    private String imageUrl;

    public ImageMessagePush() {
        super(IMAGE);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
