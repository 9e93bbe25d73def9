/*
 * Posts a notification whose large icon is the sender's avatar cut into a circle. The start helper
 * packs the arguments into intent extras and starts the service. onHandleIntent then runs on the
 * IntentService worker thread, where blocking on the image load is allowed. It downloads the
 * avatar at 500x500, crops it square, rounds it, and builds a high-priority notification with a
 * big-text style. If the image step fails, the notification is still posted, just without the
 * avatar or with whatever bitmap was obtained before the failure. Calls with the same notification
 * id replace each other's notification.
 */
package ru.welsavia.aladdin.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.makeramen.roundedimageview.RoundedDrawable;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.util.BitmapUtils;

import timber.log.Timber;

public class NotificationWithAvatarLoadingService extends IntentService {

    /**
     * These keys are written by start and read back by onHandleIntent, so both sides must use the
     * same constants.
     */
    private static final String EXTRA_PENDING_INTENT = "extra_pending_intent";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_MESSAGE = "extra_message";
    private static final String EXTRA_AVATAR_URL = "extra_avatar_url";
    private static final String EXTRA_NOTIFICATION_ID = "extra_notification_id";

    public NotificationWithAvatarLoadingService() {
        // IntentService uses this name for its worker thread.
        super(NotificationWithAvatarLoadingService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PendingIntent pendingIntent = intent.getParcelableExtra(EXTRA_PENDING_INTENT);
        String avatarUrl = intent.getStringExtra(EXTRA_AVATAR_URL);
        String title = intent.getStringExtra(EXTRA_TITLE);
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        // A missing id defaults to 0, so such notifications all replace one another.
        int notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0);

        Bitmap bitmap = null;
        try {
            // get() blocks this worker thread until Glide delivers the bitmap or throws. A failed
            // or null URL ends up in the catch below.
            FutureTarget<Bitmap> futureTarget = Glide.with(this).load(avatarUrl).asBitmap().into(500, 500);
            bitmap = futureTarget.get();
            Bitmap squareBitmap = BitmapUtils.cropBitmapToSquare(bitmap);

            Bitmap circleBitmap = RoundedDrawable.fromBitmap(squareBitmap)
                    .setOval(true)
                    .setScaleType(ImageView.ScaleType.CENTER)
                    .setCornerRadius(bitmap.getHeight() / 2)
                    .toBitmap();

            // The square bitmap is recycled only when toBitmap produced a separate object, so the
            // bitmap kept for the icon is never recycled.
            if (squareBitmap != circleBitmap) {
                squareBitmap.recycle();
            }

            bitmap = circleBitmap;

        } catch (Exception e) {
            // If the failure happens after get() succeeded, bitmap still holds the uncropped
            // image, and it becomes the large icon below.
            Timber.v("Error on loading user avatar: %s", e.getMessage());
        }

        // The notification is built whether or not an avatar was obtained. It cancels itself on
        // tap and fires the caller's PendingIntent.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_aladdin_notif)
                .setContentTitle(title)
                .setContentText(message)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);

        // Without a bitmap the notification simply has no large icon.
        if (bitmap != null) {
            notification.setLargeIcon(bitmap);
        }

        // The big-text style shows the full message when the notification is expanded, instead of
        // one truncated line.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(message);
        notification.setStyle(bigTextStyle);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id already shown updates that notification instead of adding a new one.
        mNotificationManager.notify(notificationId, notification.build());
    }

    /**
     * Returns right after scheduling; loading and posting happen later on the service's worker
     * thread.
     */
    public static void start(Context context, PendingIntent pendingIntent, String title, String message, String avatarUrl, int notificationId) {
        Intent startIntent = new Intent(context, NotificationWithAvatarLoadingService.class);
        startIntent.putExtra(NotificationWithAvatarLoadingService.EXTRA_PENDING_INTENT, pendingIntent);
        startIntent.putExtra(NotificationWithAvatarLoadingService.EXTRA_TITLE, title);
        startIntent.putExtra(NotificationWithAvatarLoadingService.EXTRA_MESSAGE, message);
        startIntent.putExtra(NotificationWithAvatarLoadingService.EXTRA_AVATAR_URL, avatarUrl);
        startIntent.putExtra(NotificationWithAvatarLoadingService.EXTRA_NOTIFICATION_ID, notificationId);

        context.startService(startIntent);
    }
}
