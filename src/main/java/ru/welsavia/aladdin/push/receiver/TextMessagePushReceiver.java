/*
 * Base broadcast receiver that turns a text-message broadcast into a TextMessagePush. It reads
 * JSON from the extra_data extra, parses it with the app-wide Gson and passes the result to the
 * subclass hook. onReceive is final, so subclasses only supply the hook.
 */
package ru.welsavia.aladdin.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.push.messages.TextMessagePush;

import timber.log.Timber;

public abstract class TextMessagePushReceiver extends BroadcastReceiver {
    public static String ACTION_TEXT_MESSAGE = "ru.welsavia.aladdin.push.text_message";
    public static final String EXTRA_DATA = "extra_data";
    public static final int PRIORITY_HIGH = 100;


    /**
     * This is resolved at construction, which requires ComponentHolder's app component to exist
     * before the system creates the receiver.
     */
    private Gson gson = ComponentHolder.getInstance().getAppComponent().getGson();

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any error, from absent extras to a failure in the hook, is caught and logged, so the
        // hook never sees a half-parsed push.
        try {
            String jsonData = intent.getExtras().getString(EXTRA_DATA);
            TextMessagePush textPush = gson.fromJson(jsonData, TextMessagePush.class);
            onReceiveTextMessagePush(context, textPush);

        } catch (Throwable e) {
            Timber.e("Error on parse text message push: %s", e.getMessage());
        }
    }

    protected abstract void onReceiveTextMessagePush(Context context, TextMessagePush textPush);
}
