/*
 * Tests the master status picker that opens from the status label on the main screen. A new master
 * is Hidden, and picking Hidden again only closes the picker. Picking Busy changes the label, the
 * backend and the profile. A stopped backend or a refusal leaves both the label and the local
 * model at Hidden.
 */
package ru.welsavia.aladdin.profile;

import android.view.View;
import android.widget.PopupWindow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.api.model.MasterStatus;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.ui.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MasterStatusTest {

    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void theMasterChoosesHisStatusInThePicker() {
        UserModel master = Master.signIn(standIns);
        MainActivity activity = Screen.launchMain();
        // Screen.root is the main screen, where the status label is tapped.
        View orders = Screen.root(activity);

        // A new master is hidden; the picker marks that and choosing it again just closes it
        Screen.click(orders, "Hidden");
        PopupWindow picker = picker();
        assertEquals(View.VISIBLE, picker.getContentView().findViewById(R.id.status_hidden_checked).getVisibility());
        assertEquals(View.INVISIBLE, picker.getContentView().findViewById(R.id.status_free_checked).getVisibility());
        // Choosing the status already set only closes the picker.
        picker.getContentView().findViewById(R.id.status_hidden_item).performClick();
        assertFalse(picker.isShowing());

        Screen.click(orders, "Hidden");
        picker().getContentView().findViewById(R.id.status_busy_item).performClick();
        Screen.text(orders, "Busy");
        // A fresh profile load proves the change reached the backend.
        assertEquals(MasterStatus.BUSY, StandIns.first(master.loadUserProfile()).getUser().getMasterStatus());
        Screen.openTab(activity, Screen.PROFILE_TAB);
        Screen.text(Screen.profile(activity), "Busy");
    }

    @Test
    public void aFailedChangeKeepsTheStatus() {
        UserModel master = Master.signIn(standIns);
        MainActivity activity = Screen.launchMain();
        View orders = Screen.root(activity);
        // The empty-state text is read first, so the first load is on screen before the backend is
        // changed.
        Screen.text(orders, "No active orders or dialogs yet");

        Screen.click(orders, "Hidden");
        // Stopping the backend before the choice makes the change request fail.
        standIns.backend.stop();
        picker().getContentView().findViewById(R.id.status_free_item).performClick();

        StandIns.await(() -> ShadowToast.getLatestToast() != null);
        Screen.text(orders, "Hidden");
        // Read from the local model, which must not take a status that the backend never
        // confirmed.
        assertEquals(MasterStatus.HIDDEN, master.getUser().getMasterStatus());
    }

    @Test
    public void aRefusedChangeKeepsTheStatus() throws IOException {
        UserModel master = Master.signIn(standIns);
        MainActivity activity = Screen.launchMain();
        View orders = Screen.root(activity);
        Screen.text(orders, "No active orders or dialogs yet");

        Screen.click(orders, "Hidden");
        // Every request is answered with a refusal whose message becomes the toast text.
        standIns.refuseAll("Not now");
        picker().getContentView().findViewById(R.id.status_free_item).performClick();

        StandIns.await(() -> "Not now".equals(ShadowToast.getTextOfLatestToast()));
        Screen.text(orders, "Hidden");
        assertEquals(MasterStatus.HIDDEN, master.getUser().getMasterStatus());
    }

    /**
     * Returns the latest popup of the application, asserting that it is open.
     */
    private static PopupWindow picker() {
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        return picker;
    }
}
