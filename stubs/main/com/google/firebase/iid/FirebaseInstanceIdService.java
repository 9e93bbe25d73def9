// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceIdService (a Google service, not
// served by any registry): started with an intent, it calls onTokenRefresh and stops once the last
// start is handled. The stand-in token never changes, so only a start from outside calls it.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onTokenRefresh() {
    }
}
