/*
 * Checks, through Robolectric and the Screens runner, that leaving a signed-in session lands on
 * phone sign-in with a new session object. signedIn() prepares the user through StandIns, launches
 * the app and waits for MainFragment. One test exits from the profile tab and signs in again with
 * the code the backend issued. The other restarts the backend so the stored session is refused on
 * the next launch. Both read ComponentHolder's UserComponent before and after, and check that the
 * user model no longer reports itself authorized.
 */
package ru.welsavia.aladdin.ui.auth;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import java.net.URI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.welsavia.aladdin.AppType;
import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.dagger.component.UserComponent;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.ui.auth.confirm.ConfirmPhoneFragment;
import ru.welsavia.aladdin.ui.auth.phone.AuthPhoneFragment;
import ru.welsavia.aladdin.ui.main.MainFragment;
import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private static final String PHONE = "+79161234567";

    @Rule
    public StandIns standIns = new StandIns();

    private final Screens screens = new Screens();

    /** A user who has finished sign-in, on the main screen. */
    private MainFragment signedIn() {
        UserModel userModel = standIns.signIn(PHONE);
        StandIns.first(userModel.saveUserInfo("Ivan", null));
        // Only the MASTER build activates the phone on the backend and loads the profile before
        // launch; other builds launch right after the name is saved.
        if (BuildConfig.APP_TYPE == AppType.MASTER) {
            standIns.backend.activate(PHONE);
            StandIns.first(userModel.loadUserProfile());
        }
        screens.launch();
        return screens.screen(MainFragment.class);
    }

    @Test
    public void exitFromTheProfileTabLeadsBackToSignIn() {
        View main = signedIn().getView();
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        AHBottomNavigation bottomBar = (AHBottomNavigation) main.findViewById(R.id.bottom_bar);
        // The bar has three tabs, and index 2 is the profile page, where the exit button is looked
        // up below.
        assertEquals(3, bottomBar.getItemsCount());
        bottomBar.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
        bottomBar.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());

        // Kept so that, after the exit, a different instance shows the session objects were
        // rebuilt rather than reused.
        UserComponent session = ComponentHolder.getInstance().getUserComponent();
        RecyclerView profile = (RecyclerView) pager.getChildAt(2).findViewById(R.id.recycler_view);
        // The RecyclerView binds only rows near the visible ones, so it must scroll to the last
        // row before the exit button exists in the activity; the await waits for that binding.
        profile.scrollToPosition(profile.getAdapter().getItemCount() - 1);
        StandIns.await(() -> screens.activity().findViewById(R.id.exit_button) != null);
        screens.activity().findViewById(R.id.exit_button).performClick();

        // Follows the activity that the exit starts, so the phone screen is looked up in the new
        // activity.
        screens.follow();
        EditText phone = (EditText) screens.screen(AuthPhoneFragment.class).getView().findViewById(R.id.edit_phone);
        assertNotSame(session, ComponentHolder.getInstance().getUserComponent());
        assertFalse(StandIns.userModel().isAuth());

        // Signing in again brings the same user back to the main screen
        Screens.type(phone, PHONE);
        screens.tapAction(R.id.action_auth_phone);
        ((EditText) screens.screen(ConfirmPhoneFragment.class).getView().findViewById(R.id.edit_code))
                .setText(standIns.backend.lastCode(PHONE));
        screens.follow();
        screens.screen(MainFragment.class);
    }

    @Test
    public void aSessionTheBackendRefusesIsDroppedAndSignInStartsOver() throws Exception {
        signedIn();
        // The activity is destroyed first, so the next launch starts from scratch and has only the
        // stored session to go on.
        screens.close();
        // The backend restarts and has forgotten every session
        standIns.backend.stop();
        // A fresh server on the port taken from API_URL is reached at the same address as before,
        // but it knows none of the earlier sessions.
        standIns.backend = new BackendServer(URI.create(BuildConfig.API_URL).getPort());
        standIns.backend.start();
        UserComponent session = ComponentHolder.getInstance().getUserComponent();

        screens.launch();
        // With the session refused, the launcher activity must hand over to AuthActivity rather
        // than open the main screen.
        assertTrue(screens.follow() instanceof AuthActivity);
        screens.screen(AuthPhoneFragment.class);
        assertNotSame(session, ComponentHolder.getInstance().getUserComponent());
        assertFalse(StandIns.userModel().isAuth());
    }
}
