package ru.welsavia.aladdin.model.dialog.chat.message.push.ios;

import com.fasterxml.jackson.annotation.JsonProperty;

import ru.welsavia.aladdin.model.dialog.chat.message.Message;

/**
 * Push payload for text messages that adds the text.
 */
public class TextMessageAps extends Aps {

    @JsonProperty("text")
    private String text;

    /**
     * Fixes the type to TEXT, so this payload always reports a text message.
     */
    public TextMessageAps() {
        super(Message.Type.TEXT);
    }

    public void setText(String text) {
        this.text = text;
    }
}
