/*
 * Tests the description editor reached from the profile's Add a description entry. One test checks
 * that the save button follows whether the text differs from the saved one, and that a save
 * returns to the main fragment. It also checks the new text reaches both the profile screen and
 * the backend. The other test stops the backend and expects a toast, with the editor, its text and
 * its save button all kept.
 */
package ru.welsavia.aladdin.profile;

import android.view.View;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.ui.main.MainActivity;
import ru.welsavia.aladdin.ui.main.MainFragment;
import ru.welsavia.aladdin.ui.profile.edit.description.ProfileEditDescriptionFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditDescriptionTest {

    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void theMasterWritesHisDescriptionFromTheProfile() {
        // The model is kept so the saved description can be read back from the backend at the end,
        // not only from the screen.
        UserModel master = Master.signIn(standIns);
        MainActivity activity = Screen.launchMain();
        Screen.openTab(activity, Screen.PROFILE_TAB);

        Screen.click(Screen.profile(activity), "Add a description");
        StandIns.await(() -> Screen.current(activity) instanceof ProfileEditDescriptionFragment);
        View screen = Screen.current(activity).getView();
        EditText field = (EditText) screen.findViewById(R.id.edit_description);
        View save = screen.findViewById(R.id.save_button);
        // Save is offered only while the text differs from the saved one
        assertEquals(View.GONE, save.getVisibility());
        field.setText("I fix taps");
        assertEquals(View.VISIBLE, save.getVisibility());
        // An empty text equals the still-unsaved description, so the button hides again.
        field.setText("");
        assertEquals(View.GONE, save.getVisibility());
        field.setText("I fix taps");
        save.performClick();

        StandIns.await(() -> Screen.current(activity) instanceof MainFragment);
        Screen.text(Screen.profile(activity), "I fix taps");
        // A fresh profile load proves the text reached the backend, not just the local model.
        assertEquals("I fix taps", StandIns.first(master.loadUserProfile()).getUser().getDescription());
    }

    @Test
    public void aFailedSaveKeepsTheTextOnTheScreen() {
        Master.signIn(standIns);
        MainActivity activity = Screen.launchMain();
        Screen.openTab(activity, Screen.PROFILE_TAB);
        Screen.click(Screen.profile(activity), "Add a description");
        StandIns.await(() -> Screen.current(activity) instanceof ProfileEditDescriptionFragment);
        View screen = Screen.current(activity).getView();
        ((EditText) screen.findViewById(R.id.edit_description)).setText("I fix taps");

        // Stopping the backend makes the save request fail.
        standIns.backend.stop();
        screen.findViewById(R.id.save_button).performClick();

        // The toast signals that the failure was handled; the checks that follow are only
        // meaningful after it.
        StandIns.await(() -> ShadowToast.getLatestToast() != null);
        assertTrue(Screen.current(activity) instanceof ProfileEditDescriptionFragment);
        assertNotNull(Screen.text(screen, "I fix taps"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.save_button).getVisibility());
    }
}
