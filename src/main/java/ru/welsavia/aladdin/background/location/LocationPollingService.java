/*
 * Started service that keeps location polling running in the foreground behind an ongoing
 * notification. start and stop send plain intents. onCreate injects the component, starts
 * LocationPolling and promotes the service to the foreground, while onDestroy stops polling. The
 * notification's close action sends an intent with the stop command back to onStartCommand, which
 * calls stopSelf, and that leads to onDestroy.
 */
package ru.welsavia.aladdin.background.location;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import javax.inject.Inject;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.LocationPolling;

public class LocationPollingService extends Service {

    /**
     * Extra key and value that mark an intent as a stop request; only the notification action sets
     * them.
     */
    private static final String EXTRA_TYPE_COMMAND = "extra_command";
    private static final String COMMAND_STOP = "command_stop";
    /**
     * Fixed notification ID passed to startForeground.
     */
    private static final int NOTIFICATION_ID = 900;
    /**
     * Repeated calls reach onStartCommand of the one running instance; onCreate runs only on the
     * first call.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LocationPollingService.class);
        context.startService(intent);
    }

    /**
     * stopService ends the service however many start requests it got, which triggers onDestroy.
     */
    public static void stop(Context context) {
        Intent intent = new Intent(context, LocationPollingService.class);
        context.stopService(intent);
    }
    @Inject
    LocationPolling locationPolling;

    public LocationPollingService() {
    }

    /**
     * The service is started only and offers no binder to clients.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before locationPolling.start(), because that field is null until injection
        // fills it.
        ComponentHolder.getInstance().getUserComponent().inject(this);
        locationPolling.start();
        // Runs after polling has started and ties the service's foreground state to the
        // notification built below.
        startForeground(NOTIFICATION_ID, getNotification());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is used without a null check; with START_NOT_STICKY the system does not
        // restart the service with a null intent after killing it.
        String typeCommand = intent.getStringExtra(EXTRA_TYPE_COMMAND);
        if (typeCommand != null) {
            // Plain start intents carry no extra, so they leave the service running.
            if (typeCommand.equals(COMMAND_STOP)) {
                stopSelf();
            }
        }
        // If the process is killed, the service is not recreated until start is called again.
        return START_NOT_STICKY;
    }

    private Notification getNotification() {
        Intent stopServiceIntent = new Intent(this, LocationPollingService.class);
        stopServiceIntent.putExtra(EXTRA_TYPE_COMMAND, COMMAND_STOP);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent for this target and
        // refreshes its extras each time the notification is built.
        PendingIntent stopServicePendingIntent = PendingIntent.getService(this, 0, stopServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Builder(this)
                .addAction(R.drawable.ic_close_white_24dp, getString(R.string.location_polling_notification_action_close_title), stopServicePendingIntent)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.location_polling_notification_title))
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.ic_aladdin_notif)
                .setWhen(System.currentTimeMillis())
                .build();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops polling whichever path ended the service, either stop() or the notification's stop
        // command.
        locationPolling.stop();
    }
}
