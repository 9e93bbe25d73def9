/*
 * Drives the profile switch for background location sharing. A master starts with it on, and
 * polling is already running. Turning it off shows a dialog: keeping it on stops nothing, and
 * confirming stops the polling service. Neither a new launch nor a replayed boot starts polling
 * again. Turning it back on shows no dialog and starts polling.
 */
package ru.welsavia.aladdin.profile;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.background.location.LocationPollingService;
import ru.welsavia.aladdin.ui.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationPollingSwitchTest {

    /**
     * The switch row is found by this label text.
     */
    private static final String SWITCH = "Share location in background";

    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void turningPollingOffIsAskedFirstAndOutlivesARestart() {
        Master.signIn(standIns);
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Screen.launchMain();
        Screen.openTab(activity, Screen.PROFILE_TAB);
        View profile = Screen.profile(activity);
        SwitchCompat locationSwitch = (SwitchCompat) profile.findViewById(R.id.location_background);
        // On from the start: the main screen has started polling
        assertTrue(locationSwitch.isChecked());
        assertPolling(shadowOf(app).getNextStartedService());
        // Clearing started services means the later checks see only new starts; stopped services
        // are tracked separately.
        shadowOf(app).clearStartedServices();

        Screen.click(profile, SWITCH);
        // The negative button leaves the switch on and must stop no service.
        answer(android.R.id.button2); // Keep on
        assertTrue(locationSwitch.isChecked());
        assertNull(shadowOf(app).getNextStoppedService());

        Screen.click(profile, SWITCH);
        // The positive button unchecks the switch and stops the polling service.
        answer(android.R.id.button1); // Turn off
        assertFalse(locationSwitch.isChecked());
        assertPolling(shadowOf(app).getNextStoppedService());
        shadowOf(app).clearStartedServices();

        // Off is kept: neither a new start of the app nor a reboot starts polling
        MainActivity restarted = Screen.launchMain();
        Screen.openTab(restarted, Screen.PROFILE_TAB);
        assertFalse(((SwitchCompat) Screen.profile(restarted).findViewById(R.id.location_background)).isChecked());
        Boot.complete(app);
        assertNull(shadowOf(app).getNextStartedService());

        // Turning it on asks nothing
        Dialog offDialog = ShadowDialog.getLatestDialog();
        Screen.click(profile, SWITCH);
        assertTrue(locationSwitch.isChecked());
        assertEquals(offDialog, ShadowDialog.getLatestDialog());
        assertPolling(shadowOf(app).getNextStartedService());
    }

    /**
     * Clicks one button of the latest dialog, then waits until that dialog is dismissed so the
     * next step sees it closed.
     */
    private static void answer(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must be showing, or the switch click did not ask.
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        StandIns.await(() -> !dialog.isShowing());
    }

    /**
     * Checks the intent targets the location polling service.
     */
    private static void assertPolling(Intent service) {
        assertEquals(LocationPollingService.class.getName(), service.getComponent().getClassName());
    }
}
