package ru.welsavia.aladdin.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.welsavia.aladdin.AppType;
import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.push.receiver.ImageMessagePushReceiver;
import ru.welsavia.aladdin.push.receiver.OrderMessagePushReceiver;
import ru.welsavia.aladdin.push.receiver.SubOrderMessagePushReceiver;
import ru.welsavia.aladdin.push.receiver.TextMessagePushReceiver;
import standin.PubNubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's side of pushes: what Android and Firebase do between PubNub's push gateway and the
 * app. Firebase hands each push to the app's messaging service as an intent whose extras are the
 * push's data, and Android delivers the app's broadcasts to the receivers its manifest names.
 */
public class PushDevice {

    /**
     * Registers the manifest's push receivers as Android has them once the Application is up: each
     * one hears its action at the manifest's priority. (Robolectric would make them before the
     * Application's onCreate, which no phone does and these receivers can't live with.)
     */
    public static void registerManifestReceivers() throws ReflectiveOperationException {
        Context app = RuntimeEnvironment.getApplication();
        for (String action : new String[]{TextMessagePushReceiver.ACTION_TEXT_MESSAGE, ImageMessagePushReceiver.ACTION_IMAGE_MESSAGE,
                OrderMessagePushReceiver.ACTION_ORDER_MESSAGE, SubOrderMessagePushReceiver.ACTION_SUBORDER_MESSAGE}) {
            // Each manifest receiver declared for this action gets its own new instance, made
            // after the Application is up.
            for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(new Intent(action), 0)) {
                IntentFilter filter = new IntentFilter(action);
                // Copying the manifest priority keeps the order in which receivers of one action
                // hear an ordered broadcast.
                filter.setPriority(info.priority);
                // The receiver class needs a public no-argument constructor.
                app.registerReceiver((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance(), filter);
            }
        }
    }

    public static String token() {
        return FirebaseInstanceId.getInstance().getToken();
    }

    /**
     * The publish and subscribe keys of this program's own PubNub keyset, on which PubNubModel
     * registers its pushes (own), or of its partner's program's keyset.
     */
    public static String[] keys(boolean own) {
        // The user program's keyset is the plain one and the master program's is the MASTER one;
        // own picks this program's keyset or the other. For example, a MASTER build with own=true
        // gets the MASTER keys.
        return (BuildConfig.APP_TYPE == AppType.USER) == own
                ? new String[]{BuildConfig.PUBNUB_PUBLISH_KEY, BuildConfig.PUBNUB_SUBSCRIBE_KEY}
                : new String[]{BuildConfig.PUBNUB_MASTER_PUBLISH_KEY, BuildConfig.PUBNUB_MASTER_SUBSCRIBE_KEY};
    }

    /** The channels PubNub sends this device's pushes for, as PubNub's push audit lists them. */
    public static String pushChannels() {
        // Index 1 is the subscribe key; the audit is keyed by subscribe key and device token.
        try (InputStream in = new URL("http://" + BuildConfig.PUBNUB_ORIGIN + "/v1/push/sub-key/"
                + keys(true)[1] + "/devices/" + token() + "?type=gcm").openStream()) {
            // The raw response body is returned. Callers search it with contains, and an empty
            // audit reads "[]".
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // The exception is wrapped unchecked so lambdas passed to StandIns.await can call
            // this.
            throw new IllegalStateException(e);
        }
    }

    /** Hands Firebase's push to the app: its data as the string extras of the service's intent. */
    public static void deliver(JsonObject data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AladdinFirebaseMessagingService.class);
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            // JSON nulls are left out. Primitives go as their string form (the number 5 as "5"),
            // objects and arrays as their JSON text.
            if (!entry.getValue().isJsonNull()) {
                intent.putExtra(entry.getKey(), entry.getValue().isJsonPrimitive()
                        ? entry.getValue().getAsString() : entry.getValue().toString());
            }
        }
        Robolectric.buildService(AladdinFirebaseMessagingService.class, intent).create().startCommand(0, 1).destroy();
        StandIns.await(() -> true);
    }

    /**
     * Delivers the pushes PubNub sent this device since the last call, one by one, and returns the
     * notifications each one posted (each push may replace an earlier notification).
     */
    public static List<Notification> deliverPushes(PubNubServer pubNub) {
        List<Notification> posted = new ArrayList<>();
        // takePushes drains the queue, so each call sees only pushes sent since the last one.
        for (JsonObject data : pubNub.takePushes(token())) {
            deliver(data);
            posted.addAll(postNotifications());
        }
        return posted;
    }

    /** Runs the notification services the receivers started and returns what they posted. */
    public static List<Notification> postNotifications() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cleared first, so the returned list holds only what this run posted.
        manager.cancelAll();
        Intent intent;
        // Every started service is taken off the queue; only the avatar service is run, the rest
        // are dropped.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(NotificationWithAvatarLoadingService.class.getName())) {
                // The service builds the notification on its worker thread and then stops itself.
                NotificationWithAvatarLoadingService service = Robolectric.buildService(NotificationWithAvatarLoadingService.class, intent)
                        .create().startCommand(0, 1).get();
                // The notification is posted only once the service stops itself, so this waits for
                // that.
                StandIns.await(() -> shadowOf(service).isStoppedBySelf());
            }
        }
        return shadowOf(manager).getAllNotifications();
    }

    public static String text(Notification notification) {
        return notification.extras.getString(Notification.EXTRA_TEXT);
    }

    public static List<String> texts(List<Notification> notifications) {
        List<String> texts = new ArrayList<>();
        for (Notification notification : notifications) {
            texts.add(text(notification));
        }
        return texts;
    }

    /** Whether the notification opens this screen (the last intent of its back stack). */
    public static boolean opens(Notification notification, Intent screen) {
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        // The screen is the last saved intent; a content intent with no saved intents would throw
        // here.
        Intent opened = intents[intents.length - 1];
        // Extras are compared by their string form. Two null bundles both give "null" and match.
        return opened.getComponent().equals(screen.getComponent())
                && String.valueOf(opened.getExtras()).equals(String.valueOf(screen.getExtras()));
    }
}
