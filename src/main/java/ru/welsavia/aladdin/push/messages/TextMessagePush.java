/*
 * Push with no fields of its own, whose type is always TEXT.
 */
package ru.welsavia.aladdin.push.messages;

import static ru.welsavia.aladdin.push.messages.PushType.TEXT;

public final class TextMessagePush extends Push {

    public TextMessagePush() {
        super(TEXT);
    }
}
