/*
 * Turns order pushes into notifications whose text and target screen depend on the build's
 * APP_TYPE and the order status. The user build reports created, completed, on-the-way and
 * in-progress orders, plus cancellations made by someone else. The master build reports
 * confirmations, cancellations by someone else, and acceptances with price, currency and date. Any
 * other status shows nothing. Each notification goes through NotificationWithAvatarLoadingService
 * with the sender's photo and the order id. The three PendingIntent builders differ only in which
 * screen they place above MainActivity.
 */
package ru.welsavia.aladdin.push.receiver;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.inject.Inject;

import ru.welsavia.aladdin.AppType;
import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.push.NotificationWithAvatarLoadingService;
import ru.welsavia.aladdin.push.messages.OrderMessagePush;
import ru.welsavia.aladdin.ui.chat.ChatActivity;
import ru.welsavia.aladdin.ui.main.MainActivity;
import ru.welsavia.aladdin.ui.order.OrderActivity;
import ru.welsavia.aladdin.util.TextFormatUtils;

public final class NotificationOrderMessagePushReceiver extends OrderMessagePushReceiver {

    /**
     * Pattern "d MMMM HH:mm" with the device locale gives, for example, "5 March 14:30" in an
     * English locale, with the month name spelled out in that locale. It formats the perform date
     * in the accepted message.
     */
    private static final DateFormat ORDER_DATE = new SimpleDateFormat("d MMMM HH:mm", Locale.getDefault());

    /**
     * The current user's id is compared with the sender id to skip cancellations the user made
     * themselves.
     */
    @Inject
    UserModel userModel;

    /**
     * Injection runs in the constructor, so ComponentHolder must already hold a user component
     * whenever the system creates this receiver; otherwise construction fails.
     */
    public NotificationOrderMessagePushReceiver() {
        ComponentHolder.getInstance()
                .getUserComponent()
                .inject(this);
    }

    @Override
    protected void onReceiveOrderMessagePush(Context context, OrderMessagePush orderPush) {

        // APP_TYPE is fixed per build, so a given build only ever takes one of these two branches.
        if (BuildConfig.APP_TYPE == AppType.USER) {
            // A null status makes the switch throw; the base receiver catches this and logs it as
            // a parse error.
            switch (orderPush.getOrderStatus()) {
                case CREATED:
                    // A newly created order opens only MainActivity, not the order screen.
                    showNotification(context, getMainActivityPendingIntent(context, orderPush.getOrderId()),
                            context.getString(R.string.push_message_order_created), orderPush);
                    break;

                case COMPLETED:
                    showNotification(context, getOrderActivityPendingIntent(context, orderPush.getOrderId()),
                            context.getString(R.string.push_message_order_completed), orderPush);
                    break;

                case ON_THE_WAY:
                    showNotification(context, getOrderActivityPendingIntent(context, orderPush.getOrderId()),
                            context.getString(R.string.push_message_order_on_the_way), orderPush);
                    break;

                case IN_PROGRESS:
                    showNotification(context, getOrderActivityPendingIntent(context, orderPush.getOrderId()),
                            context.getString(R.string.push_message_order_in_progress), orderPush);
                    break;

                // The notification is shown only when the sender is someone other than the current
                // user. CANCELED is the last case, so whether or not the if body runs, the switch
                // ends here.
                case CANCELED:
                    if (orderPush.getSenderId() != userModel.getUser().getId()) {
                        // This opens the chat with whoever cancelled, not the order itself.
                        showNotification(context, getChatActivityPendingIntent(context, orderPush.getSenderId()),
                                context.getString(R.string.push_message_order_canceled_by_master), orderPush);
                        break;
                    }
            }

        } else if (BuildConfig.APP_TYPE == AppType.MASTER) {
            switch (orderPush.getOrderStatus()) {
                case CONFIRMED:
                    showNotification(context, getMainActivityPendingIntent(context, orderPush.getOrderId()),
                            context.getString(R.string.push_message_order_confirmed),
                            orderPush);
                    break;
                case CANCELED:
                    if (orderPush.getSenderId() != userModel.getUser().getId()) {
                        showNotification(context, getChatActivityPendingIntent(context, orderPush.getSenderId()),
                                context.getString(R.string.push_message_order_canceled_by_client), orderPush);
                    }
                    break;

                case ACCEPTED:
                    // push_message_order_accepted receives three values in order: the sum as
                    // formatted by TextFormatUtils, the currency string, and the perform date
                    // formatted as above, for example "5 March 14:30".
                    showNotification(context, getOrderActivityPendingIntent(context, orderPush.getOrderId()),
                            context.getString(R.string.push_message_order_accepted, TextFormatUtils.getHumanPriceFormat(orderPush.getSum()),
                                    orderPush.getCurrency(), ORDER_DATE.format(orderPush.getPerformDate())),
                            orderPush);
                    break;
            }
        }
    }


    /**
     * The title is always the app name. The order id is passed as the id even when the
     * PendingIntent leads to a chat keyed by sender id.
     */
    private void showNotification(Context context, PendingIntent pendingIntent, String message, OrderMessagePush orderPush) {
        String title = context.getString(R.string.app_name);
        NotificationWithAvatarLoadingService.start(context, pendingIntent, title, message,
                orderPush.getSenderPhotoUrl(), orderPush.getOrderId());
    }

    /**
     * Request code orderId with FLAG_UPDATE_CURRENT means pushes for the same order reuse and
     * refresh one PendingIntent.
     */
    public PendingIntent getMainActivityPendingIntent(Context context, int orderId) {

        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(mainIntent)
                .getPendingIntent(orderId, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The back stack is MainActivity then OrderActivity for this order, keyed by the order id.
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

    /**
     * The request code is the sender id, so repeated cancellations from the same person reuse one
     * chat PendingIntent.
     */
    public PendingIntent getChatActivityPendingIntent(Context context, int senderId) {

        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent chatIntent = ChatActivity.getIntent(context, senderId);

        return TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(mainIntent)
                .addNextIntentWithParentStack(chatIntent)
                .getPendingIntent(senderId, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
