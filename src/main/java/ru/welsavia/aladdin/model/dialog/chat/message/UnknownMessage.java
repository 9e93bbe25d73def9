/*
 * Fallback message that Message.parse builds for entries it cannot map, keeping the raw JSON text
 * and sender id 0.
 */
package ru.welsavia.aladdin.model.dialog.chat.message;

public class UnknownMessage extends Message {

    private String textRepresentation;

    UnknownMessage(String textRepresentation) {
        super(Type.UNKNOWN, 0);
        this.textRepresentation = textRepresentation;
    }

    public String getTextRepresentation() {
        return textRepresentation;
    }
}
