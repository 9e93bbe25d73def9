/*
 * Tests that PermissionsHandler sends a permission request through the activity on screen and
 * publishes the system's answer on its relay. An AuthActivity is set up to the resumed state, and
 * the handler asks for fine location. The test plays the system by calling
 * onRequestPermissionsResult with a grant, then checks the relay. After the activity is paused and
 * stopped, a camera request must not reach it.
 */
package ru.welsavia.aladdin.profile;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.permission.PermissionsHandler;
import ru.welsavia.aladdin.ui.auth.AuthActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void aScreensRequestReachesTheSystemAndItsAnswerComesBack() {
        PermissionsHandler permissions = ComponentHolder.getInstance().getAppComponent().getPermissionsHandler();
        List<PermissionsHandler.Result> results = new ArrayList<>();
        // Subscribed before any request, so that the one published result is captured.
        permissions.getPublishRelayResult().subscribe(results::add);
        ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class).setup();

        permissions.requestAccessFineLocation(112);
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(112, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        // Robolectric records permission requests but never answers them, so the test delivers the
        // grant itself, with the same code and permissions.
        controller.get().onRequestPermissionsResult(112, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, results.size());
        assertEquals(112, results.get(0).getRequestCode());
        assertTrue(results.get(0).isGranted());

        // An activity no longer on screen asks nothing
        controller.pause().stop();
        permissions.requestAccessCamera(213);
        // The last recorded request is still the earlier object, which shows no new request was
        // made.
        assertSame(request, shadowOf(controller.get()).getLastRequestedPermission());
    }
}
