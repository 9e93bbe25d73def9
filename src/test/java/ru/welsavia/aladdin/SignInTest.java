/*
 * Checks that the shared UserModel starts signed out and becomes authorised once StandIns.signIn
 * has run the phone request and the SMS code exchange against the local backend server.
 */
package ru.welsavia.aladdin;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.welsavia.aladdin.model.UserModel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void phoneAndSmsCodeSignIn() {
        assertFalse(StandIns.userModel().isAuth());
        UserModel userModel = standIns.signIn("+7 916 123-45-67");
        assertTrue(userModel.isAuth());
    }
}
