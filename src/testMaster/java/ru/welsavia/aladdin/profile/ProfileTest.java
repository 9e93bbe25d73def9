/*
 * Tests the master's profile tab. It checks what the profile shows: name, description, status,
 * experience and per-category service counts. A pull-down shows a change made from another
 * session, while a refused refresh keeps the local master intact. The support contacts open mail
 * and the dialer. Logging out finishes the activity, clears the session, stops polling and opens
 * sign-in.
 */
package ru.welsavia.aladdin.profile;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.api.model.MasterStatus;
import ru.welsavia.aladdin.api.request.ChangeMasterDescriptionRequest;
import ru.welsavia.aladdin.background.location.LocationPollingService;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.ui.auth.AuthActivity;
import ru.welsavia.aladdin.ui.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void profileShowsTheMasterAndTheCategoriesOfHisServices() {
        // Two Plumbing services and one Cleaning service, giving counts of 2 and 1.
        UserModel master = Master.signIn(standIns, "Tap repair", "Pipe replacement", "Flat cleaning");
        StandIns.first(master.changeMasterDescription("Taps and pipes"));
        StandIns.first(master.changeMasterStatus(MasterStatus.FREE));
        MainActivity activity = Screen.launchMain();
        Screen.openTab(activity, Screen.PROFILE_TAB);
        View profile = Screen.profile(activity);

        Screen.text(profile, "Taps and pipes");
        // The title is trimmed because it may carry padding spaces.
        assertEquals("Ivan", ((Toolbar) profile.findViewById(R.id.toolbar)).getTitle().toString().trim());
        Screen.text(profile, "Free");
        Screen.text(profile, "Experience: 0");
        // Only the categories he works in, each with the number of his services in it
        assertEquals("2", count(profile, "Plumbing"));
        assertEquals("1", count(profile, "Cleaning"));
        // Electrics holds none of his services, so it is not listed at all.
        assertFalse(Screen.shows(profile, "Electrics"));
    }

    @Test
    public void pullingDownShowsWhatChangedOnAnotherPhone() {
        UserModel master = Master.signIn(standIns);
        MainActivity activity = Screen.launchMain();
        Screen.openTab(activity, Screen.PROFILE_TAB);
        View profile = Screen.profile(activity);
        Screen.text(profile, "Add a description");

        // A second session on the same phone changes the description on the backend only; the app
        // learns of it on the pull.
        ServerApi secondPhone = SecondPhone.signIn(standIns.backend, Master.PHONE);
        secondPhone.changeMasterDescription(new ChangeMasterDescriptionRequest(master.getUser(), "Tiles too"))
                .toBlocking().first();
        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) profile.findViewById(R.id.swipe_refresh_layout);
        // The pull reloads the profile, so the new description replaces the Add a description
        // entry.
        pullDown(swipeRefresh);

        Screen.text(profile, "Tiles too");
        StandIns.await(() -> !swipeRefresh.isRefreshing());
    }

    @Test
    public void aRefusedRefreshKeepsTheMaster() throws IOException {
        UserModel master = Master.signIn(standIns);
        MainActivity activity = Screen.launchMain();
        Screen.openTab(activity, Screen.PROFILE_TAB);
        View profile = Screen.profile(activity);
        Screen.text(profile, "Add a description");

        // Every request is refused with this message, which the toast must then show.
        standIns.refuseAll("Try again later");
        pullDown((SwipeRefreshLayout) profile.findViewById(R.id.swipe_refresh_layout));

        StandIns.await(() -> "Try again later".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Ivan", master.getUser().getFirstName());
        // The local model keeps its name and activation despite the refused refresh.
        assertTrue(master.isActivated());
    }

    @Test
    public void supportContactsOpenMailAndDialer() {
        Master.signIn(standIns);
        MainActivity activity = Screen.launchMain();
        Screen.openTab(activity, Screen.PROFILE_TAB);
        View profile = Screen.profile(activity);

        Screen.click(profile, "support@mail.example");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail intent uses ACTION_SENDTO with a mailto URI of the shown address.
        assertEquals("mailto:support@mail.example", mail.getDataString());

        Screen.click(profile, "8 (800) 000-00-00");
        Intent dialer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dialer.getAction());
        // The dial URI carries the number as shown, with spaces, parentheses and dashes kept.
        assertEquals("tel:8 (800) 000-00-00", dialer.getData().toString());
    }

    @Test
    public void logoutEndsTheSessionAndPollingAndOpensSignIn() {
        UserModel master = Master.signIn(standIns);
        MainActivity activity = Screen.launchMain();
        Screen.openTab(activity, Screen.PROFILE_TAB);
        View profile = Screen.profile(activity);

        Screen.click(profile, "Log out");
        // The activity finishing marks the end of the logout.
        StandIns.await(activity::isFinishing);
        assertFalse(master.isAuth());
        assertEquals(AuthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The polling service is stopped on logout.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(LocationPollingService.class.getName(), stopped.getComponent().getClassName());
    }

    /** The count shown beside a category's name. */
    private static String count(View profile, String category) {
        // The count marker is found in the row that holds the category name, so this relies on the
        // two sharing one parent view.
        View row = (View) Screen.text(profile, category).getParent();
        return ((android.widget.TextView) row.findViewById(R.id.count_marker)).getText().toString();
    }

    /** What the list does when a finger pulls it down far enough: tells its refresh listener. */
    private static void pullDown(SwipeRefreshLayout swipeRefresh) {
        try {
            // The listener is private to SwipeRefreshLayout and is read by reflection.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // The spinner is set first so the profile's end of load has a refresh to stop, which
            // pullingDownShowsWhatChangedOnAnotherPhone waits for.
            swipeRefresh.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefresh)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked, so the test methods need not declare
            // them.
            throw new IllegalStateException(e);
        }
    }
}
