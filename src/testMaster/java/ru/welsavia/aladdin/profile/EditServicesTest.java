/*
 * Tests editing a master's services through the category chooser. A category's count shows how
 * many of his services it holds. The save menu item is visible only while the checked set differs
 * from his services. Saving goes back to the chooser and keeps his services of other categories. A
 * failed save leaves the services screen and its choice in place.
 */
package ru.welsavia.aladdin.profile;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.api.model.Proposal;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.ui.main.MainActivity;
import ru.welsavia.aladdin.ui.main.MainFragment;
import ru.welsavia.aladdin.ui.profile.edit.categories.ChooseCategoryFragment;
import ru.welsavia.aladdin.ui.profile.edit.categories.services.EditServicesFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditServicesTest {

    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void servicesAreAddedThroughTheirCategory() {
        // One Cleaning service and one Plumbing service, so both categories start with a count of
        // 1.
        UserModel master = Master.signIn(standIns, "Flat cleaning", "Tap repair");
        MainActivity activity = Screen.launchMain();
        Screen.openTab(activity, Screen.PROFILE_TAB);
        // The Add a service entry is reached only after scrolling to the footer.
        Screen.scrollToFooter(Screen.profile(activity));

        Screen.click(Screen.profile(activity), "Add a service");
        StandIns.await(() -> Screen.current(activity) instanceof ChooseCategoryFragment);
        View categories = Screen.current(activity).getView();
        // Every category, each with the number of his services in it if any
        assertEquals("1", count(categories, "Plumbing"));
        // Electrics holds none of his services, so its marker is hidden, set INVISIBLE rather than
        // GONE.
        assertEquals(View.INVISIBLE, ((View) Screen.text(categories, "Electrics").getParent()).findViewById(R.id.count_marker).getVisibility());
        assertEquals("1", count(categories, "Cleaning"));

        Screen.click(categories, "Plumbing");
        StandIns.await(() -> Screen.current(activity) instanceof EditServicesFragment);
        View services = Screen.current(activity).getView();
        // The item is looked up once; its visibility is read again after each click.
        MenuItem save = ((Toolbar) services.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_save_services_changes);
        assertTrue(((CheckedTextView) Screen.text(services, "Tap repair")).isChecked());
        assertFalse(((CheckedTextView) Screen.text(services, "Pipe replacement")).isChecked());
        // Save is offered only while the choice differs from his services
        Screen.click(services, "Tap repair");
        StandIns.await(() -> save.isVisible());
        // Unchecking and then rechecking Tap repair returns to his saved set, so save hides again.
        Screen.click(services, "Tap repair");
        StandIns.await(() -> !save.isVisible());
        // The final choice drops Tap repair for Pipe replacement. The Plumbing count stays 1, so
        // only the backend list shows the swap.
        Screen.click(services, "Tap repair");
        Screen.click(services, "Pipe replacement");
        StandIns.await(() -> ((CheckedTextView) Screen.text(services, "Pipe replacement")).isChecked());
        ((Toolbar) services.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save_services_changes, 0);

        // Back on the categories, then on the profile; his services of other categories are kept
        StandIns.await(() -> Screen.current(activity) instanceof ChooseCategoryFragment);
        View categoriesAgain = Screen.current(activity).getView();
        // The count is awaited because the chooser shows the new counts only after reloading.
        StandIns.await(() -> "1".equals(count(categoriesAgain, "Plumbing")));
        assertEquals("1", count(categoriesAgain, "Cleaning"));
        activity.onBackPressed();
        StandIns.await(() -> Screen.current(activity) instanceof MainFragment);
        // The Plumbing row of the profile is brought into view before it is read.
        Screen.scrollToTop(Screen.profile(activity));
        assertEquals("1", count(Screen.profile(activity), "Plumbing"));
        List<String> offered = new ArrayList<>();
        for (Proposal proposal : StandIns.first(master.loadUserProfile()).getUser().getProposals()) {
            offered.add(proposal.getService().getName());
        }
        // Two proposals: Flat cleaning from the other category is kept, and Pipe replacement has
        // replaced Tap repair.
        assertEquals(2, offered.size());
        assertTrue(offered.contains("Flat cleaning") && offered.contains("Pipe replacement"));
    }

    @Test
    public void aFailedSaveKeepsTheChoiceOnTheScreen() {
        // The master starts with no services, so checking Wiring is a real change that makes save
        // possible.
        Master.signIn(standIns);
        MainActivity activity = Screen.launchMain();
        Screen.openTab(activity, Screen.PROFILE_TAB);
        Screen.click(Screen.profile(activity), "Add a service");
        StandIns.await(() -> Screen.current(activity) instanceof ChooseCategoryFragment);
        Screen.click(Screen.current(activity).getView(), "Electrics");
        StandIns.await(() -> Screen.current(activity) instanceof EditServicesFragment);
        View services = Screen.current(activity).getView();
        Screen.click(services, "Wiring");

        // Stopping the backend makes the save request fail.
        standIns.backend.stop();
        ((Toolbar) services.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save_services_changes, 0);

        StandIns.await(() -> ShadowToast.getLatestToast() != null);
        assertTrue(Screen.current(activity) instanceof EditServicesFragment);
        assertTrue(((CheckedTextView) Screen.text(services, "Wiring")).isChecked());
    }

    /** The count shown beside a category's name. */
    private static String count(View screen, String category) {
        // The count marker is found in the row that holds the category name, so this relies on the
        // name and marker sharing one parent view.
        View row = (View) Screen.text(screen, category).getParent();
        return ((TextView) row.findViewById(R.id.count_marker)).getText().toString();
    }
}
