/*
 * Turns suborder pushes into notifications that always open the parent order's OrderActivity above
 * MainActivity. Only the suborder status is read. The user build reports created suborders, the
 * master build reports accepted and cancelled ones, and any other status shows nothing. Each
 * notification goes through NotificationWithAvatarLoadingService with the sender's photo and the
 * parent order id.
 */
package ru.welsavia.aladdin.push.receiver;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;

import ru.welsavia.aladdin.AppType;
import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.push.NotificationWithAvatarLoadingService;
import ru.welsavia.aladdin.push.messages.SubOrderMessagePush;
import ru.welsavia.aladdin.ui.main.MainActivity;
import ru.welsavia.aladdin.ui.order.OrderActivity;

public final class NotificationSubOrderMessagePushReceiver extends SubOrderMessagePushReceiver {

    @Override
    protected void onReceiveSubOrderMessagePush(Context context, SubOrderMessagePush orderPush) {

        if (BuildConfig.APP_TYPE == AppType.USER) {
            // A null suborder status makes the switch throw; the base receiver catches this and
            // logs it.
            switch (orderPush.getSuborderStatus()) {
                case CREATED:
                    // getOrderId is used rather than getSuborderId, so every suborder notification
                    // lands on its parent order's screen.
                    showNotification(context, getOrderActivityPendingIntent(context, orderPush.getOrderId()),
                            context.getString(R.string.push_message_suborder_created),
                            orderPush);
                    break;
            }

        } else if (BuildConfig.APP_TYPE == AppType.MASTER) {
            switch (orderPush.getSuborderStatus()) {
                case ACCEPTED:
                    showNotification(context, getOrderActivityPendingIntent(context, orderPush.getOrderId()),
                            context.getString(R.string.push_message_suborder_accepted),
                            orderPush);
                    break;
                // Here no sender check is made, unlike the CANCELED cases for whole orders, so
                // every cancellation push produces a notification in the master build.
                case CANCELED:
                    showNotification(context, getOrderActivityPendingIntent(context, orderPush.getOrderId()),
                            context.getString(R.string.push_message_suborder_canceled),
                            orderPush);
                    break;
            }
        }
    }


    /**
     * The parent order id is both the id passed to the service and the PendingIntent request code,
     * so all suborders of one order share these values.
     */
    private void showNotification(Context context, PendingIntent pendingIntent, String message, SubOrderMessagePush orderPush) {
        String title = context.getString(R.string.app_name);
        NotificationWithAvatarLoadingService.start(context, pendingIntent, title, message, orderPush.getSenderPhotoUrl(), orderPush.getOrderId());
    }

    /**
     * With FLAG_UPDATE_CURRENT and request code orderId, a later push for the same order refreshes
     * the existing PendingIntent rather than adding a new one.
     */
    public PendingIntent getOrderActivityPendingIntent(Context context, int orderId) {

        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent orderIntent = OrderActivity.getIntent(context, orderId);

        return TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(mainIntent)
                .addNextIntentWithParentStack(orderIntent)
                .getPendingIntent(orderId, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
