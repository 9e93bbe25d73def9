/*
 * Tests LocationPollingService end to end. After the app signs in, the service is created with
 * location permission granted and a simulated GPS fix. A second session on the same account reads
 * the user's profile from the local backend to see which latitude was sent. The test then checks
 * the foreground notification's text, the one-minute request interval and a second fix. Finally it
 * checks that the notification's close action stops the service and removes its location requests.
 */
package ru.welsavia.aladdin.profile;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.background.location.LocationPollingService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationPollingServiceTest {

    private static final String PHONE = "+79161234567";

    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void pollingSendsWhereThePhoneIsUntilTheNotificationClosesIt() {
        standIns.signIn(PHONE);
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted and the first fix is set before the service is created, so the
        // service's first report can be the last known place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(location(55.75, 37.62));
        // A separate API session on the same phone, used only to read back what the service stored
        // on the backend.
        ServerApi secondPhone = SecondPhone.signIn(standIns.backend, PHONE);

        ServiceController<LocationPollingService> service = Robolectric.buildService(LocationPollingService.class).create();
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.location_polling_notification_title),
                notification.extras.getString(Notification.EXTRA_TEXT));
        // The last known place first, then each new one, asked for once a minute at most
        StandIns.await(() -> latitude(secondPhone) == 55.75);
        assertEquals(60000, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
        shadowOf(locationManager).simulateLocation(location(59.93, 30.31));
        StandIns.await(() -> latitude(secondPhone) == 59.93);

        // The notification's close action stops the service, which stops asking for places
        Notification.Action close = notification.actions[0];
        assertEquals(app.getString(R.string.location_polling_notification_action_close_title), close.title.toString());
        // Replays the close action's saved intent as the service's next start command, as the
        // system would do on a tap.
        service.withIntent(shadowOf(close.actionIntent).getSavedIntent()).startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The GPS requests are only expected to be gone after destroy.
        service.destroy();
        assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Wall time and elapsed realtime are set to now so that the fix looks current.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private static double latitude(ServerApi secondPhone) {
        ru.welsavia.aladdin.api.model.Location location = secondPhone.getUserProfile().toBlocking().first().getUser().getLocation();
        // Zero stands for no stored location yet. Every await compares against a nonzero latitude,
        // so zero keeps it waiting.
        return location != null ? location.getLatitude() : 0;
    }
}
