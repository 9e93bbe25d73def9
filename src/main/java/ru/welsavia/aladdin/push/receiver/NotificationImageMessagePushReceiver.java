/*
 * Shows a notification for an image chat message. Tapping it opens the chat with the sender on top
 * of MainActivity. NotificationWithAvatarLoadingService builds the notification, using the
 * sender's photo.
 */
package ru.welsavia.aladdin.push.receiver;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.push.NotificationWithAvatarLoadingService;
import ru.welsavia.aladdin.push.messages.ImageMessagePush;
import ru.welsavia.aladdin.ui.chat.ChatActivity;
import ru.welsavia.aladdin.ui.main.MainActivity;

public final class NotificationImageMessagePushReceiver extends ImageMessagePushReceiver {

    @Override
    protected void onReceiveImageMessagePush(Context context, ImageMessagePush imagePush) {
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent chatIntent = ChatActivity.getIntent(context, imagePush.getSenderId());

        // The back stack is MainActivity then ChatActivity. The sender id is the request code, so
        // with FLAG_UPDATE_CURRENT a later push from the same sender refreshes the existing
        // PendingIntent instead of creating a second one.
        PendingIntent pendingIntent = TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(mainIntent)
                .addNextIntentWithParentStack(chatIntent)
                .getPendingIntent(imagePush.getSenderId(), PendingIntent.FLAG_UPDATE_CURRENT);

        String title = context.getString(R.string.app_name);
        String message = context.getString(R.string.push_image_message, imagePush.getSenderName());

        NotificationWithAvatarLoadingService.start(context, pendingIntent, title, message,
                imagePush.getSenderPhotoUrl(), imagePush.getSenderId());
    }
}
