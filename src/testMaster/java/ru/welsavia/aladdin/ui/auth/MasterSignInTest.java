/*
 * Takes a new master through sign-in (phone, SMS code from the backend, first name) to the screen
 * that waits for activation. On that screen the support link must open the dialer on the support
 * number, and no service may start. Once the backend activates the account, the test advances its
 * installed clock until the main screen appears, and the location polling service must then start.
 * A second test shows that a signed-in master with saved info who is not yet activated opens on
 * the waiting screen. The RxJava hooks are reset after each test so one test's clock does not
 * reach the next.
 */
package ru.welsavia.aladdin.ui.auth;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.background.location.LocationPollingService;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.ui.activation.ActivationFragment;
import ru.welsavia.aladdin.ui.auth.confirm.ConfirmPhoneFragment;
import ru.welsavia.aladdin.ui.auth.phone.AuthPhoneFragment;
import ru.welsavia.aladdin.ui.auth.user_info.AuthUserInfoFragment;
import ru.welsavia.aladdin.ui.main.MainFragment;
import rx.plugins.RxJavaHooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MasterSignInTest {

    private static final String PHONE = "+79161234567";

    @Rule
    public StandIns standIns = new StandIns();

    /**
     * Holds the launched activity and finds the current screen by fragment class, failing if
     * another one is showing.
     */
    private final Screens screens = new Screens();

    @After
    public void resetClock() {
        // Clears whatever Clock.install put into the RxJava hooks, returning schedulers to normal
        // for the next test.
        RxJavaHooks.reset();
    }

    @Test
    public void newMasterWaitsForTheBackOfficeThenGetsTheMainScreen() {
        // Installed before launch, so the app's timers run on this clock and move only when the
        // test advances it.
        Clock clock = Clock.install();
        screens.launch();
        screens.follow();
        Screens.type((EditText) screens.screen(AuthPhoneFragment.class).getView().findViewById(R.id.edit_phone), PHONE);
        // The tap requests a code; the code the backend last issued for PHONE is then typed into
        // the confirm screen.
        screens.tapAction(R.id.action_auth_phone);
        ((EditText) screens.screen(ConfirmPhoneFragment.class).getView().findViewById(R.id.edit_code))
                .setText(standIns.backend.lastCode(PHONE));
        // Moves on from the code screen to the user info screen.
        screens.follow();
        Screens.type((EditText) screens.screen(AuthUserInfoFragment.class).getView().findViewById(R.id.edit_first_name), "Ivan");
        // tapAction reports whether the action was handled; only the first name is filled in,
        // which is enough to submit.
        assertTrue(screens.tapAction(R.id.action_auth_user_info));

        // The support text carries a ClickableSpan; the first one found is clicked as a user tap
        // would be.
        TextView support = (TextView) screens.screen(ActivationFragment.class).getView().findViewById(R.id.support_text);
        ((Spanned) support.getText()).getSpans(0, support.length(), ClickableSpan.class)[0].onClick(support);
        Intent dialer = shadowOf(screens.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dialer.getAction());
        assertEquals("tel:8 (800) 000-00-00", dialer.getDataString());

        // Before activation nothing has started a service, so the one read after activation is the
        // first.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        standIns.backend.activate(PHONE);
        // Each check advances the clock by 1 and looks at the screen, so the app's polling moves
        // forward only as the wait loop runs.
        StandIns.await(() -> {
            clock.advance(1);
            return screens.screen() instanceof MainFragment;
        });
        // The first started service after activation must be the location polling one.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationPollingService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void launchKeepsAnUncheckedMasterWaiting() {
        // Signs in directly with a stored session instead of going through the screens.
        UserModel userModel = standIns.signIn(PHONE);
        // first() blocks for the first emission, so the name is saved on the backend before
        // launch; the second field is left null.
        StandIns.first(userModel.saveUserInfo("Ivan", null));
        screens.launch();
        screens.screen(ActivationFragment.class);
    }
}
