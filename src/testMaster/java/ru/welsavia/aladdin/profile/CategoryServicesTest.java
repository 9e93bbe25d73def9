/*
 * Opens the profile of a master with services in two categories and taps Plumbing. The category
 * screen must show only his Plumbing services, not other Plumbing services or his services from
 * another category. The toolbar's back button then returns to the main fragment.
 */
package ru.welsavia.aladdin.profile;

import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.ui.main.MainActivity;
import ru.welsavia.aladdin.ui.main.MainFragment;
import ru.welsavia.aladdin.ui.profile.services.MasterCategoryServicesFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CategoryServicesTest {

    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void aCategoryOfTheProfileShowsHisServicesInIt() {
        // Two of these services belong to Plumbing and one to Cleaning, as the assertions below
        // show.
        Master.signIn(standIns, "Toilet installation", "Flat cleaning", "Tap repair");
        MainActivity activity = Screen.launchMain();
        Screen.openTab(activity, Screen.PROFILE_TAB);

        Screen.click(Screen.profile(activity), "Plumbing");
        StandIns.await(() -> Screen.current(activity) instanceof MasterCategoryServicesFragment);
        View screen = Screen.current(activity).getView();
        assertEquals("Plumbing", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        Screen.text(screen, "Toilet installation");
        Screen.text(screen, "Tap repair");
        // Pipe replacement is a Plumbing service he does not offer; Flat cleaning is his but
        // belongs to Cleaning.
        assertFalse(Screen.shows(screen, "Pipe replacement"));
        assertFalse(Screen.shows(screen, "Flat cleaning"));

        ((Toolbar) screen.findViewById(R.id.toolbar)).getChildAt(0).performClick();
        StandIns.await(() -> Screen.current(activity) instanceof MainFragment);
    }
}
