/*
 * Holds the iOS push fields, which Jackson writes under their snake_case keys. The message type is
 * fixed by the constructor, and the other fields are filled through setters.
 */
package ru.welsavia.aladdin.model.dialog.chat.message.push.ios;

import com.fasterxml.jackson.annotation.JsonProperty;

import ru.welsavia.aladdin.model.dialog.chat.message.Message;

/**
 * iOS push payload placed under "aps": the alert text plus the message fields the iOS app reads.
 */
public class Aps {

    /**
     * There are no getters; the annotations alone make Jackson write these private fields.
     */
    @JsonProperty("alert")
    private String alert;

    @JsonProperty("type")
    private Message.Type type;

    @JsonProperty("id")
    private String id;

    /**
     * Left unset, the sender id is written as 0.
     */
    @JsonProperty("sender_id")
    private int senderId;

    @JsonProperty("sender_photo_url")
    private String senderPhotoUrl;

    public Aps(Message.Type type) {
        this.type = type;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public void setSenderPhotoUrl(String senderPhotoUrl) {
        this.senderPhotoUrl = senderPhotoUrl;
    }
}
