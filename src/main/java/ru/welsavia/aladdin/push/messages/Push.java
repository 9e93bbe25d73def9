/*
 * Subclasses set the type once through the one-argument constructor. Every other field has a
 * getter and a setter, but the type has neither, so it is reached only through its annotated field
 * when a parser reads or writes it.
 */
package ru.welsavia.aladdin.push.messages;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Fields every push payload carries. Gson reads them from the push data; Jackson writes them when
 * PubNub sends the payload under "pn_gcm", so both parsers use the same keys.
 */
public abstract class Push {

    @JsonProperty("type")
    @SerializedName("type")
    private PushType type;

    @JsonProperty("title")
    @SerializedName("title")
    private String title;

    @JsonProperty("message")
    @SerializedName("message")
    private String message;

    @JsonProperty("message_id")
    @SerializedName("message_id")
    private String messageId;

    /**
     * A missing sender_id leaves the int at 0, which cannot be told apart from a real sender id of
     * 0.
     */
    @JsonProperty("sender_id")
    @SerializedName("sender_id")
    private int senderId;

    @JsonProperty("sender_name")
    @SerializedName("sender_name")
    private String senderName;

    @JsonProperty("sender_photo_url")
    @SerializedName("sender_photo_url")
    private String senderPhotoUrl;

    /**
     * Lets a subclass's no-argument constructor leave the type unset, so a parser fills it from
     * the data.
     */
    public Push() {
    }

    /**
     * For outgoing payloads, where the type is known up front and is serialized under "type".
     */
    public Push(PushType type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderPhotoUrl() {
        return senderPhotoUrl;
    }

    public void setSenderPhotoUrl(String senderPhotoUrl) {
        this.senderPhotoUrl = senderPhotoUrl;
    }
}
