/*
 * Re-runs the app's push subscriptions whenever Firebase reports a new instance-ID token. The
 * service lifecycle calls onCreate before any callback, so the models are injected from the user
 * component before onTokenRefresh uses them.
 */
package ru.welsavia.aladdin.push;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import javax.inject.Inject;

import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.PubNubModel;
import ru.welsavia.aladdin.model.dialog.DialogsModel;

import timber.log.Timber;

public class AladdinFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Inject
    DialogsModel dialogsModel;
    @Inject
    PubNubModel pubNubModel;

    @Override
    public void onCreate() {
        super.onCreate();
        ComponentHolder.getInstance().getUserComponent().inject(this);
    }

    @Override
    public void onTokenRefresh() {
        // The token is only logged here; neither model call below receives it as an argument.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Timber.i("Refreshed token: %s", refreshedToken);

        dialogsModel.subscribeToPushMessages();

        pubNubModel.auditPushChannelProvisions();
    }
}
