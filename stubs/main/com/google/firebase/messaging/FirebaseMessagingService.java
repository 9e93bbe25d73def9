// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.FirebaseMessagingService (a
// Google service, not served by any registry): a push reaches it as an intent that starts it, whose
// extras are the push's data. It hands each one to onMessageReceived and stops once the last start
// is handled.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
