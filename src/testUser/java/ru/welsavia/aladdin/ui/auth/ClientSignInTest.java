/*
 * Walks a new client through phone entry, code confirmation and first name entry until the main
 * screen shows.
 */
package ru.welsavia.aladdin.ui.auth;

import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.ui.auth.confirm.ConfirmPhoneFragment;
import ru.welsavia.aladdin.ui.auth.phone.AuthPhoneFragment;
import ru.welsavia.aladdin.ui.auth.user_info.AuthUserInfoFragment;
import ru.welsavia.aladdin.ui.main.MainFragment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClientSignInTest {

    private static final String PHONE = "+79161234567";

    @Rule
    public StandIns standIns = new StandIns();

    private final Screens screens = new Screens();

    @Test
    public void newClientGoesFromTheFirstNameToTheMainScreen() {
        screens.launch();
        screens.follow();
        Screens.type((EditText) screens.screen(AuthPhoneFragment.class).getView().findViewById(R.id.edit_phone), PHONE);
        screens.tapAction(R.id.action_auth_phone);
        ((EditText) screens.screen(ConfirmPhoneFragment.class).getView().findViewById(R.id.edit_code))
                .setText(standIns.backend.lastCode(PHONE));
        screens.follow();
        Screens.type((EditText) screens.screen(AuthUserInfoFragment.class).getView().findViewById(R.id.edit_first_name), "Anna");
        // The user info action must report it was handled. The last screen lookup then expects
        // MainFragment, with no separate assertion.
        assertTrue(screens.tapAction(R.id.action_auth_user_info));
        screens.screen(MainFragment.class);
    }
}
