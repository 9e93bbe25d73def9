/*
 * Fields are filled from the user component in onCreate, before any message arrives. For each
 * message, the "type" value picks one branch. TEXT, IMAGE, ORDER and SUBORDER forward the raw data
 * map as JSON in an in-app ordered broadcast. ORDER may also store a rating entry. NEW_DIALOG
 * refreshes dialogs and rebroadcasts as a text message, and PROFILE_UPDATE only refreshes the
 * user. All parsing and dispatch share one try block, so a malformed message is logged and
 * dropped.
 */
package ru.welsavia.aladdin.push;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import javax.inject.Inject;

import ru.welsavia.aladdin.AppType;
import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.api.model.OrderStatus;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.model.comments.CommentsModel;
import ru.welsavia.aladdin.model.comments.OrderRateInfo;
import ru.welsavia.aladdin.model.dialog.DialogsModel;
import ru.welsavia.aladdin.push.messages.NewDialogPush;
import ru.welsavia.aladdin.push.messages.OrderMessagePush;
import ru.welsavia.aladdin.push.messages.PushType;
import ru.welsavia.aladdin.push.messages.TextMessagePush;
import ru.welsavia.aladdin.push.receiver.ImageMessagePushReceiver;
import ru.welsavia.aladdin.push.receiver.OrderMessagePushReceiver;
import ru.welsavia.aladdin.push.receiver.SubOrderMessagePushReceiver;
import ru.welsavia.aladdin.push.receiver.TextMessagePushReceiver;

import timber.log.Timber;

/**
 * Turns FCM data messages into the app's own ordered broadcasts or model updates, depending on the
 * "type" field.
 */
public class AladdinFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * The injected fields are package-private so the generated members injector in this package
     * can assign them.
     */
    @Inject
    Gson gson;
    @Inject
    UserModel userModel;
    @Inject
    DialogsModel dialogsModel;
    @Inject
    CommentsModel commentsModel;

    @Override
    public void onCreate() {
        super.onCreate();
        ComponentHolder.getInstance().getUserComponent().inject(this);
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Timber.d("Received push message: %s", remoteMessage.getData().toString());

        try {
            // Gson reads the raw "type" string as JSON into the enum. A missing key gives null,
            // which matches no branch, so the message is ignored without error.
            PushType pushType = gson.fromJson(remoteMessage.getData().get("type"), PushType.class);

            if (pushType == PushType.TEXT) {
                Intent intent = new Intent(TextMessagePushReceiver.ACTION_TEXT_MESSAGE);
                // The whole data map is re-serialized as JSON under "extra_data", so the receiver
                // parses the same fields the push carried.
                intent.putExtra("extra_data", gson.toJson(remoteMessage.getData()));
                // Kept inside this app, and ordered so that a receiver with higher priority, for
                // example an open screen, can consume it before a lower-priority one posts a
                // notification.
                intent.setPackage(getPackageName());
                sendOrderedBroadcast(intent, null);

            } else if (pushType == PushType.IMAGE) {
                Intent intent = new Intent(ImageMessagePushReceiver.ACTION_IMAGE_MESSAGE);
                intent.putExtra("extra_data", gson.toJson(remoteMessage.getData()));
                intent.setPackage(getPackageName());
                sendOrderedBroadcast(intent, null);

            } else if (pushType == PushType.ORDER) {
                // Converting the string map to JSON and back binds its entries to the typed
                // OrderMessagePush fields by name.
                OrderMessagePush orderMessagePush = gson.fromJson(gson.toJson(remoteMessage.getData()), OrderMessagePush.class);

                OrderRateInfo orderRateInfo = new OrderRateInfo();
                orderRateInfo.setOrderId(orderMessagePush.getOrderId());
                orderRateInfo.setPerformDate(orderMessagePush.getPerformDate());
                orderRateInfo.setUserId(orderMessagePush.getSenderId());
                orderRateInfo.setUserName(orderMessagePush.getSenderName());
                orderRateInfo.setUserPhotoUrl(orderMessagePush.getSenderPhotoUrl());

                // A rating entry is saved only in the MASTER build and only for CONFIRMED orders.
                // The broadcast below is sent for every order push either way.
                if (BuildConfig.APP_TYPE == AppType.MASTER && orderMessagePush.getOrderStatus() == OrderStatus.CONFIRMED) {
                    commentsModel.saveOrderForRate(orderRateInfo);
                }

                Intent intent = new Intent(OrderMessagePushReceiver.ACTION_ORDER_MESSAGE);
                intent.putExtra("extra_data", gson.toJson(remoteMessage.getData()));
                intent.setPackage(getPackageName());
                sendOrderedBroadcast(intent, null);

            } else if (pushType == PushType.SUBORDER) {
                Intent intent = new Intent(SubOrderMessagePushReceiver.ACTION_SUBORDER_MESSAGE);
                intent.putExtra("extra_data", gson.toJson(remoteMessage.getData()));
                intent.setPackage(getPackageName());
                sendOrderedBroadcast(intent, null);

            } else if (pushType == PushType.NEW_DIALOG) {
                // The dialog list is refreshed before the notification broadcast, independent of
                // whether the rest of this branch parses.
                dialogsModel.doRefresh();

                NewDialogPush newDialogPush = gson.fromJson(gson.toJson(remoteMessage.getData()), NewDialogPush.class);

                // Only the title, sender fields and message id are copied. This lets the
                // text-message receiver handle a new dialog exactly like an ordinary text push.
                TextMessagePush textMessagePush = new TextMessagePush();
                textMessagePush.setTitle(newDialogPush.getTitle());
                textMessagePush.setSenderId(newDialogPush.getSenderId());
                textMessagePush.setSenderName(newDialogPush.getSenderName());
                textMessagePush.setSenderPhotoUrl(newDialogPush.getSenderPhotoUrl());
                textMessagePush.setMessageId(newDialogPush.getMessageId());

                Intent intent = new Intent(TextMessagePushReceiver.ACTION_TEXT_MESSAGE);
                // Unlike the other branches, the extra holds the built TextMessagePush rather than
                // the raw data map.
                intent.putExtra("extra_data", gson.toJson(textMessagePush));
                intent.setPackage(getPackageName());
                sendOrderedBroadcast(intent, null);

            } else if (pushType == PushType.PROFILE_UPDATE) {
                // A profile update only triggers a user refresh; nothing is broadcast.
                userModel.doUpdate();
            }
        } catch (Throwable e) {
            // Catching Throwable also swallows errors thrown while dispatching, and only their
            // toString is logged.
            Timber.e("Parse push message error: %s", e.toString());
        }
    }
}
