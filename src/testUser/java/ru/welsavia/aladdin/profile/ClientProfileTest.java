/*
 * Checks what a signed-in client sees and starts: the profile tab shows the saved first name as
 * its toolbar title with no description, and neither opening the profile nor Boot.complete starts
 * any service.
 */
package ru.welsavia.aladdin.profile;

import android.app.Application;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.ui.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClientProfileTest {

    private static final String PHONE = "+79161234567";

    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void theClientsProfileHasNoDescription() {
        // Saving the name before the main screen opens is what makes Olga the expected title.
        UserModel client = standIns.signIn(PHONE);
        StandIns.first(client.saveUserInfo("Olga", "olga@example.com"));
        MainActivity activity = Screen.launchMain();
        Screen.openTab(activity, Screen.PROFILE_TAB);
        View profile = Screen.profile(activity);

        // The title is set after the tab opens, so the test waits until it is non-null; trim
        // ignores surrounding whitespace.
        StandIns.await(() -> ((Toolbar) profile.findViewById(R.id.toolbar)).getTitle() != null);
        assertEquals("Olga", ((Toolbar) profile.findViewById(R.id.toolbar)).getTitle().toString().trim());
        assertEquals(View.GONE, profile.findViewById(R.id.profile_description).getVisibility());
        // The location switch showing its saved choice starts no polling for a client.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void aBootStartsNoPollingInTheClientsProgram() {
        UserModel client = standIns.signIn(PHONE);
        StandIns.first(client.saveUserInfo("Olga", "olga@example.com"));
        Application app = RuntimeEnvironment.getApplication();

        Boot.complete(app);
        // getNextStartedService returns null when the application has started no service.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
