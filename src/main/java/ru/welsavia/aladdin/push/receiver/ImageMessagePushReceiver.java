/*
 * Base broadcast receiver that turns an image-message broadcast into an ImageMessagePush. It reads
 * JSON from the extra_data extra, parses it with the app-wide Gson and passes the result to the
 * subclass hook. onReceive is final, so subclasses only decide what to do with the parsed push.
 */
package ru.welsavia.aladdin.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.push.messages.ImageMessagePush;

import timber.log.Timber;

public abstract class ImageMessagePushReceiver extends BroadcastReceiver {
    public static String ACTION_IMAGE_MESSAGE = "ru.welsavia.aladdin.push.image_message";
    public static final String EXTRA_DATA = "extra_data";
    public static final int PRIORITY_HIGH = 100;

    private Gson gson = ComponentHolder.getInstance().getAppComponent().getGson();

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing extras bundle, malformed JSON or an exception thrown by the hook is logged and
        // swallowed, so a broken broadcast never crashes the receiver.
        try {
            String jsonData = intent.getExtras().getString(EXTRA_DATA);
            ImageMessagePush imageMessagePush = gson.fromJson(jsonData, ImageMessagePush.class);
            onReceiveImageMessagePush(context, imageMessagePush);

        } catch (Throwable e) {
            Timber.e("Error on parse image message push: %s", e.getMessage());
        }
    }

    protected abstract void onReceiveImageMessagePush(Context context, ImageMessagePush imagePush);
}
