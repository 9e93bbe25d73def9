/*
 * Holds any aps payload, such as an ImageMessageAps, that Message serializes under "pn_apns".
 */
package ru.welsavia.aladdin.model.dialog.chat.message.push.ios;

public class PubNubApnsWrapper {

    private Object aps;

    @SuppressWarnings("unused")
    private PubNubApnsWrapper() {}

    public PubNubApnsWrapper(Object aps) {
        this.aps = aps;
    }

    public Object getAps() {
        return aps;
    }
}
