/*
 * Hosts the sign-in flow by turning each Transition key into a screen change, starting at the
 * phone-entry screen. A presenter requests a key, and onNavigateTo picks the fragment, browser or
 * activity for it. Any key not handled here goes to the base activity.
 */
package ru.welsavia.aladdin.ui.auth;

import android.content.Intent;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.ui.auth.confirm.ConfirmPhoneFragment;
import ru.welsavia.aladdin.ui.auth.phone.AuthPhoneFragment;
import ru.welsavia.aladdin.ui.base.BaseActivity;
import ru.welsavia.aladdin.ui.main.MainActivity;
import ru.welsavia.aladdin.ui.navigation.Transition;
import ru.welsavia.aladdin.util.IntentUtils;

public class AuthActivity extends BaseActivity {

  @Override
  protected Transition getFirstTransition() {
    // Gives the first screen shown when the activity starts.
    return new Transition("auth_phone");
  }

  @Override
  protected void onNavigateTo(Transition transition) {
    switch (transition.getKey()) {
      case "auth_phone":
        // add rather than replace and no back stack, so this first screen is the bottom of the
        // stack.
        getSupportFragmentManager().beginTransaction()
            .add(R.id.container, new AuthPhoneFragment())
            .commit();
        break;
      case "confirm_phone":
        // Pushed onto the back stack so Back returns to phone entry; the transition's data is the
        // phone number passed to the fragment.
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.container, ConfirmPhoneFragment.newInstance(transition.getData()))
            .addToBackStack(null)
            .commit();
        break;
      case "agreement":
        IntentUtils.openWebPage(this, transition.getData());
        break;
      case "main_screen":
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes sign-in from the task, so Back from the main screen does not return
        // here.
        finish();
        break;
      default:
        super.onNavigateTo(transition);
    }
  }
}
