/*
 * Returns the current Firebase Instance ID token, which is null until one has been generated.
 */
package ru.welsavia.aladdin.push.receiver;

import com.google.firebase.iid.FirebaseInstanceId;

public class PushTokenProvider {

    public String getToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }
}
