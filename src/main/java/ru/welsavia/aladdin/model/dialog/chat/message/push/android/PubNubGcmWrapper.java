/*
 * Holds any payload that Message serializes under "pn_gcm" for Android push delivery.
 */
package ru.welsavia.aladdin.model.dialog.chat.message.push.android;

public class PubNubGcmWrapper {

    private Object data;

    @SuppressWarnings("unused")
    private PubNubGcmWrapper() {
    }

    public PubNubGcmWrapper(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
