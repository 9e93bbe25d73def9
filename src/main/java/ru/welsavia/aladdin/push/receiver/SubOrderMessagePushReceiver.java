/*
 * Base broadcast receiver that turns a suborder broadcast into a SubOrderMessagePush. It reads
 * JSON from the extra_data extra, parses it with the app-wide Gson and passes the result to the
 * subclass hook. onReceive is final, so every subclass shares this parsing and error handling.
 */
package ru.welsavia.aladdin.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.push.messages.SubOrderMessagePush;

import timber.log.Timber;

public abstract class SubOrderMessagePushReceiver extends BroadcastReceiver {
    public static String ACTION_SUBORDER_MESSAGE = "ru.welsavia.aladdin.push.suborder_message";
    public static final String EXTRA_DATA = "extra_data";
    public static final int PRIORITY_HIGH = 100;


    private Gson gson = ComponentHolder.getInstance().getAppComponent().getGson();

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A broadcast with no extras throws on getExtras().getString; that exception, malformed
        // JSON and failures inside the hook all end in the log below instead of propagating.
        try {
            String jsonData = intent.getExtras().getString(EXTRA_DATA);
            SubOrderMessagePush orderPush = gson.fromJson(jsonData, SubOrderMessagePush.class);
            onReceiveSubOrderMessagePush(context, orderPush);

        } catch (Throwable e) {
            Timber.e("Error on parse suborder message push: %s", e.getMessage());
        }
    }

    protected abstract void onReceiveSubOrderMessagePush(Context context, SubOrderMessagePush orderPush);
}
