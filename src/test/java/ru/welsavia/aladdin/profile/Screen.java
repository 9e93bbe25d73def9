/*
 * Drives MainActivity for the profile tests as a user would: launching it, switching bottom-bar
 * tabs, scrolling the profile's list, and finding or tapping views by their shown text. Each
 * action ends with StandIns.await, so the main looper runs queued work before the next step.
 * Lookups that depend on loading poll inside await until the view appears or ten seconds pass.
 */
package ru.welsavia.aladdin.profile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.ui.main.MainActivity;
import ru.welsavia.aladdin.ui.profile.ProfileFragment;

/** What a person sees and taps on the phone, for the profile's tests. */
final class Screen {

    static final int ORDERS_TAB = 0;
    static final int PROFILE_TAB = 2;

    private Screen() {
    }

    static MainActivity launchMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps a tab of the main screen's bottom bar. */
    static void openTab(MainActivity activity, int index) {
        // The bottom bar may not be inflated right after launch, so the tab is set only once the
        // bar exists.
        StandIns.await(() -> activity.findViewById(R.id.bottom_bar) != null);
        ((AHBottomNavigation) activity.findViewById(R.id.bottom_bar)).setCurrentItem(index);
        StandIns.await(() -> true);
    }

    /** The profile tab's view. */
    static View profile(MainActivity activity) {
        AtomicReference<View> view = new AtomicReference<>();
        StandIns.await(() -> {
            Fragment main = current(activity);
            // The profile page is a child fragment of the main screen. The null check guards a
            // child list that is not yet filled.
            if (main != null && main.getChildFragmentManager().getFragments() != null) {
                for (Fragment page : main.getChildFragmentManager().getFragments()) {
                    // Only a ProfileFragment whose view exists counts, so the wait also covers the
                    // creation of its view. If several match, the last one wins.
                    if (page instanceof ProfileFragment && page.getView() != null) {
                        view.set(page.getView());
                    }
                }
            }
            return view.get() != null;
        });
        return view.get();
    }

    /** Scrolls the profile to its footer, as a finger would. */
    static void scrollToFooter(View profile) {
        RecyclerView list = (RecyclerView) profile.findViewById(R.id.recycler_view);
        // The await after the scroll idles the main looper so that queued scroll work runs before
        // the caller reads the list.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        StandIns.await(() -> true);
    }

    static void scrollToTop(View profile) {
        ((RecyclerView) profile.findViewById(R.id.recycler_view)).smoothScrollToPosition(0);
        StandIns.await(() -> true);
    }

    /** The screen shown in the activity's container. */
    static Fragment current(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static View root(FragmentActivity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Waits for a shown text (or, in an empty field, its hint) under root. */
    static TextView text(View root, String text) {
        AtomicReference<TextView> found = new AtomicReference<>();
        StandIns.await(() -> {
            found.set(find(root, text));
            return found.get() != null;
        });
        return found.get();
    }

    static boolean shows(View root, String text) {
        // Idles once and checks a single time, so absence is reported without waiting out the
        // ten-second timeout.
        StandIns.await(() -> true);
        return find(root, text) != null;
    }

    /** Taps the text, that is the tappable view that holds it. */
    static void click(View root, String text) {
        View view = text(root, text);
        // Climbs to the nearest clickable ancestor. The text must sit under one, because the cast
        // fails once the walk leaves the view tree.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        StandIns.await(() -> true);
    }

    private static TextView find(View view, String text) {
        // isShown needs this view and all its ancestors to be visible and attached, so hidden
        // subtrees are skipped whole.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Empty text falls back to the hint, so an empty field matches its hint. The
            // comparison is exact, with case and spaces included.
            CharSequence shown = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (shown != null && text.contentEquals(shown)) {
                return textView;
            }
        }
        if (view instanceof ViewGroup) {
            // The search is depth-first in child order, and the first match wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
