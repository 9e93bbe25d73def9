/*
 * Broadcast receiver that, on each broadcast it gets, injects its models from the user component
 * and may restart location polling. Polling is restarted only in the MASTER app type, and only
 * when the user is authorised and activated and the polling flag is still on.
 */
package ru.welsavia.aladdin.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import ru.welsavia.aladdin.AppType;
import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.LocationPollingModel;
import ru.welsavia.aladdin.model.UserModel;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Inject
    UserModel userModel;
    @Inject
    LocationPollingModel locationPollingModel;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injection has to come first because both fields stay null until the user component fills
        // them.
        ComponentHolder.getInstance().getUserComponent().inject(this);
        initLocationService();
    }

    private void initLocationService() {
        // The build type is checked first, so the other builds never query the user or polling
        // state; because && short-circuits, each later check runs only if the earlier ones pass.
        if (BuildConfig.APP_TYPE == AppType.MASTER
                && userModel.isAuth()
                && userModel.isActivated()
                && locationPollingModel.isLocationPolling()) {
            locationPollingModel.locationPollingStart();
        }
    }
}
