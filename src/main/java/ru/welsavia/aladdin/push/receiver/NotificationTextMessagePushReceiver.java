/*
 * Shows a notification for a text chat message that opens the chat with the sender above
 * MainActivity. The sender id serves both as the PendingIntent request code and as the id passed
 * to NotificationWithAvatarLoadingService.
 */
package ru.welsavia.aladdin.push.receiver;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.push.NotificationWithAvatarLoadingService;
import ru.welsavia.aladdin.push.messages.TextMessagePush;
import ru.welsavia.aladdin.ui.chat.ChatActivity;
import ru.welsavia.aladdin.ui.main.MainActivity;

public final class NotificationTextMessagePushReceiver extends TextMessagePushReceiver {

    @Override
    protected void onReceiveTextMessagePush(Context context, TextMessagePush textPush) {
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent chatIntent = ChatActivity.getIntent(context, textPush.getSenderId());

        PendingIntent pendingIntent = TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(mainIntent)
                .addNextIntentWithParentStack(chatIntent)
                .getPendingIntent(textPush.getSenderId(), PendingIntent.FLAG_UPDATE_CURRENT);
        String title = context.getString(R.string.app_name);

        String text;
        // Null or empty text falls back to the push_new_text_message template filled with the
        // sender name. Otherwise the body is the name, a colon and the text, so a sender named S
        // writing "hi" gives "S: hi".
        if (textPush.getMessage() == null || textPush.getMessage().isEmpty()) {
            text = context.getString(R.string.push_new_text_message, textPush.getSenderName());

        } else {
            text = textPush.getSenderName() + ": " + textPush.getMessage();
        }

        NotificationWithAvatarLoadingService.start(context, pendingIntent, title, text,
                textPush.getSenderPhotoUrl(), textPush.getSenderId());
    }
}
