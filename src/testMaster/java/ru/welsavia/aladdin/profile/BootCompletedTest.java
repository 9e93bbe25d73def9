/*
 * Replays a completed boot at three stages of a master's account. No polling service starts with
 * nobody signed in, and none starts after only the name is saved. The service starts once the
 * backend has activated the master and the profile has been reloaded.
 */
package ru.welsavia.aladdin.profile;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.background.location.LocationPollingService;
import ru.welsavia.aladdin.model.UserModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BootCompletedTest {

    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void aBootResumesPollingOnlyForASignedInActiveMaster() {
        Application app = RuntimeEnvironment.getApplication();
        Boot.complete(app);
        // Nobody is signed in yet, so the boot starts nothing.
        assertNull(shadowOf(app).getNextStartedService());

        UserModel master = standIns.signIn(Master.PHONE);
        StandIns.first(master.saveUserInfo("Ivan", "ivan@example.com"));
        Boot.complete(app);
        // A saved name without activation is still not enough.
        assertNull(shadowOf(app).getNextStartedService());

        standIns.backend.activate(Master.PHONE);
        // The reload brings the activation made on the backend into the user model before the boot
        // is replayed.
        StandIns.first(master.loadUserProfile());
        Boot.complete(app);
        assertEquals(LocationPollingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
