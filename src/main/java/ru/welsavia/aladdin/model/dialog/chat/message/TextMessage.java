/*
 * Plain text chat message. The text field is serialized under its own name, because the mapper
 * reads fields directly.
 */
package ru.welsavia.aladdin.model.dialog.chat.message;

public class TextMessage extends Message {

    private String text;

    @SuppressWarnings("unused")
    public TextMessage() {
    }

    public TextMessage(int senderId, String text) {
        super(Type.TEXT, senderId);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
