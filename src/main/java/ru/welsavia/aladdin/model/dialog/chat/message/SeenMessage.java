/*
 * Service message saying that the message with the stored id was seen; Message.isService counts it
 * as a service message.
 */
package ru.welsavia.aladdin.model.dialog.chat.message;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SeenMessage extends Message {

    @JsonProperty("seen_message")
    private String seenMessageId;

    @SuppressWarnings("unused")
    public SeenMessage() {
    }

    public SeenMessage(int senderId, String seenMessageId) {
        super(Type.SEEN, senderId);
        this.seenMessageId = seenMessageId;
    }

    public String getSeenMessageId() {
        return seenMessageId;
    }

    public void setSeenMessageId(String seenMessageId) {
        this.seenMessageId = seenMessageId;
    }

    @Override
    public String toString() {
        // Adds the seen id after the base type, id and sender lines.
        return super.toString() + "\nMessage: " + seenMessageId;
    }
}
