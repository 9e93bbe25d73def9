/*
 * Walks the sign-in screens in Robolectric: the launcher forwarding to AuthActivity, the phone
 * screen's formatting and validation, the code screen's wrong-code error and resend countdown, and
 * the name screen for a signed-in user without a name. Screens drives the activities and reports
 * the current fragment and whether a toolbar action is enabled. The backend in StandIns records
 * the SMS codes it sends, which lastCode reads back. The code test installs a Clock whose time
 * advances only on demand.
 */
package ru.welsavia.aladdin.ui.auth;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.ui.auth.confirm.ConfirmPhoneFragment;
import ru.welsavia.aladdin.ui.auth.phone.AuthPhoneFragment;
import ru.welsavia.aladdin.ui.auth.user_info.AuthUserInfoFragment;
import ru.welsavia.aladdin.ui.main.MainActivity;
import rx.plugins.RxJavaHooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthScreensTest {

    /**
     * In the form the app sends, a plus and digits; the screens show it as "+7 916 123-45-67".
     */
    private static final String PHONE = "+79161234567";

    @Rule
    public StandIns standIns = new StandIns();

    private final Screens screens = new Screens();

    @After
    public void resetClock() {
        // Resets RxJavaHooks after each test, so a hook one test sets does not carry into the
        // next.
        RxJavaHooks.reset();
    }

    @Test
    public void launcherOpensThePhoneScreen() {
        screens.launch();
        // With nobody signed in, the launcher finishes itself and the next started activity is
        // AuthActivity.
        assertTrue(screens.activity().isFinishing());
        assertTrue(screens.follow() instanceof AuthActivity);
        AuthPhoneFragment phoneScreen = screens.screen(AuthPhoneFragment.class);
        assertEquals("", ((EditText) phoneScreen.getView().findViewById(R.id.edit_phone)).getText().toString());
        assertFalse(screens.actionEnabled(R.id.action_auth_phone));
    }

    @Test
    public void phoneScreenFormatsChecksAndLinksTheAgreement() {
        screens.start(new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class));
        View view = screens.screen(AuthPhoneFragment.class).getView();
        EditText phone = (EditText) view.findViewById(R.id.edit_phone);
        TextInputLayout wrapper = (TextInputLayout) view.findViewById(R.id.edit_phone_wrapper);

        // Sent empty with the keyboard's action (the toolbar's is disabled)
        phone.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        // The keyboard's action still runs the check and shows the empty-number error.
        assertEquals(screens.activity().getString(R.string.auth_phone_is_empty), wrapper.getError().toString());

        // The number is international: the "+" comes with the first digit and stays
        Screens.type(phone, "7");
        // Typing one digit yields "+7": the plus is added with it.
        assertEquals("+7", phone.getText().toString());
        phone.getText().clear();
        // Clearing the field leaves the plus in place.
        assertEquals("+", phone.getText().toString());
        assertFalse(screens.actionEnabled(R.id.action_auth_phone));

        Screens.type(phone, "7916123");
        // Seven digits already enable the action, but tapping it shows the validation error.
        assertTrue(screens.actionEnabled(R.id.action_auth_phone));
        screens.tapAction(R.id.action_auth_phone);
        assertEquals(screens.activity().getString(R.string.auth_phone_validation_error), wrapper.getError().toString());

        Screens.type(phone, "4567");
        // The remaining four digits complete the number, which is shown formatted.
        assertEquals("+7 916 123-45-67", phone.getText().toString());

        TextView agreement = (TextView) view.findViewById(R.id.agreement_info);
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        // The first clickable span opens the agreement page under the API URL in a browser.
        links[0].onClick(agreement);
        Intent browser = shadowOf(screens.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(BuildConfig.API_URL + "agreement", browser.getDataString());

        screens.tapAction(R.id.action_auth_phone);
        // A valid number leads to the code screen, clears the error and makes the backend log a
        // code.
        screens.screen(ConfirmPhoneFragment.class);
        assertNull(wrapper.getError());
        assertNotNull(standIns.backend.lastCode(PHONE));
    }

    @Test
    public void codeScreenRejectsAWrongCodeAndResendsAfterTheCountdown() {
        // Installed before the screens start, so the countdown runs on this clock.
        Clock clock = Clock.install();
        screens.start(new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class));
        Screens.type((EditText) screens.screen(AuthPhoneFragment.class).getView().findViewById(R.id.edit_phone), PHONE);
        screens.tapAction(R.id.action_auth_phone);
        View view = screens.screen(ConfirmPhoneFragment.class).getView();
        EditText code = (EditText) view.findViewById(R.id.edit_code);
        TextInputLayout wrapper = (TextInputLayout) view.findViewById(R.id.edit_code_wrapper);
        View resend = view.findViewById(R.id.send_code_button);
        TextView countdown = (TextView) view.findViewById(R.id.countdown_text);
        assertEquals(screens.activity().getString(R.string.confirm_phone_info_text, "+7 916 123-45-67"),
                ((TextView) view.findViewById(R.id.phone_info_text)).getText().toString());

        String sent = standIns.backend.lastCode(PHONE);
        // The wrong code always differs from the sent one: "1111" when the sent code is "0000",
        // otherwise "0000".
        code.setText(sent.equals("0000") ? "1111" : "0000");
        // The error appears asynchronously, so the test polls for it.
        StandIns.await(() -> wrapper.getError() != null);
        assertEquals(screens.activity().getString(R.string.invalid_sms_code_error), wrapper.getError().toString());
        // A wrong code opens no new screen.
        assertNull(screens.started());

        // The resend button shows only when the minute is over
        assertEquals(View.GONE, resend.getVisibility());
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // Advances one step per retry until the countdown reads 30; it starts at 60, as asserted
        // after the resend.
        StandIns.await(() -> {
            clock.advance(1);
            return countdown.getText().toString().equals(screens.activity().getString(R.string.confirm_phone_countdown_text, 30));
        });
        assertEquals(View.GONE, resend.getVisibility());
        // Keeps advancing until the resend button appears, and then the countdown is hidden.
        StandIns.await(() -> {
            clock.advance(1);
            return resend.getVisibility() == View.VISIBLE;
        });
        assertEquals(View.GONE, countdown.getVisibility());

        // Resending hides the button and restarts the countdown from 60.
        resend.performClick();
        StandIns.await(() -> countdown.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, resend.getVisibility());
        assertEquals(screens.activity().getString(R.string.confirm_phone_countdown_text, 60), countdown.getText().toString());

        code.setText(standIns.backend.lastCode(PHONE));
        // The right code signs in and leads to MainActivity.
        assertTrue(screens.follow() instanceof MainActivity);
    }

    @Test
    public void signedInUserWithoutANameIsAskedForIt() {
        // Signed in but with no name, so the launcher leads to the name screen.
        standIns.signIn(PHONE);
        screens.launch();
        View view = screens.screen(AuthUserInfoFragment.class).getView();
        EditText name = (EditText) view.findViewById(R.id.edit_first_name);
        TextInputLayout wrapper = (TextInputLayout) view.findViewById(R.id.edit_first_name_wrapper);

        // tapAction returns false when the action is disabled.
        assertFalse(screens.tapAction(R.id.action_auth_user_info));
        name.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals(screens.activity().getString(R.string.edit_user_first_name_is_empty), wrapper.getError().toString());
        Screens.type(name, "Ivan");
        assertTrue(screens.actionEnabled(R.id.action_auth_user_info));
        name.getText().clear();
        assertFalse(screens.actionEnabled(R.id.action_auth_user_info));
        // Nothing was saved, so the user model still lacks a name.
        assertFalse(StandIns.userModel().hasNameInfo());
    }
}
