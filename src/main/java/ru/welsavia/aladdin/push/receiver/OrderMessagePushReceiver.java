/*
 * Base broadcast receiver that turns an order-message broadcast into an OrderMessagePush. It reads
 * JSON from the extra_data extra, parses it with the app-wide Gson and passes the result to the
 * subclass hook. onReceive is final, so subclasses only decide what to show.
 */
package ru.welsavia.aladdin.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.push.messages.OrderMessagePush;

import timber.log.Timber;

public abstract class OrderMessagePushReceiver extends BroadcastReceiver {
    public static String ACTION_ORDER_MESSAGE = "ru.welsavia.aladdin.push.order_message";
    public static final String EXTRA_DATA = "extra_data";
    public static final int PRIORITY_HIGH = 100;


    /**
     * The Gson instance is taken from ComponentHolder when the receiver is created, so the app
     * component must already exist before any broadcast arrives.
     */
    private Gson gson = ComponentHolder.getInstance().getAppComponent().getGson();

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any Throwable, whether from missing extras, bad JSON or the hook itself, is logged with
        // its message and otherwise ignored.
        try {
            String jsonData = intent.getExtras().getString(EXTRA_DATA);
            OrderMessagePush orderPush = gson.fromJson(jsonData, OrderMessagePush.class);
            onReceiveOrderMessagePush(context, orderPush);

        } catch (Throwable e) {
            Timber.e("Error on parse order message push: %s", e.getMessage());
        }
    }

    protected abstract void onReceiveOrderMessagePush(Context context, OrderMessagePush orderPush);
}
