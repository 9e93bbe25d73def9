package ru.welsavia.aladdin.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.StandIns;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's activities one after another as the phone would: the launcher activity first,
 * then each activity the current one starts, pausing (and, when it finished, destroying) the one
 * it leaves.
 */
public class Screens {

    private ActivityController<? extends Activity> controller;

    public Activity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        return start(launcher);
    }

    public Activity start(Intent intent) {
        // setup() drives the activity through create, start and resume, as a real launch would.
        controller = Robolectric.buildActivity(activityClass(intent), intent).setup();
        return controller.get();
    }

    /** Waits until the current activity starts one of the app's activities, and moves on to it. */
    public Activity follow() {
        // Only intents naming a component count (see started()).
        StandIns.await(() -> started() != null);
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        // The activity being left is paused and stopped. It is destroyed only if it finished
        // itself; otherwise it stays, as on a back stack.
        controller.pause().stop();
        if (controller.get().isFinishing()) {
            controller.destroy();
        }
        return start(next);
    }

    /** Leaves the app: the current activity goes away as when the user closes it. */
    public void close() {
        controller.pause().stop().destroy();
    }

    /** The next activity the current one started, if it is the app's own. */
    public Intent started() {
        Intent next = shadowOf(controller.get()).peekNextStartedActivity();
        // An intent without a component, such as one for another app, is treated as not started.
        return next != null && next.getComponent() != null ? next : null;
    }

    public Activity activity() {
        return controller.get();
    }

    /** Waits until the screen in the current activity's container is of this type. */
    public <T extends Fragment> T screen(Class<T> type) {
        StandIns.await(() -> type.isInstance(screen()));
        return type.cast(screen());
    }

    public Fragment screen() {
        // Null while the container holds no fragment.
        return ((FragmentActivity) controller.get()).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Types the text key by key at the end of the field. */
    public static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            // Appending one char at a time fires the field's text watchers once per key, as typing
            // does.
            field.getText().append(c);
        }
    }

    /** Taps the toolbar's action; false when the action is disabled. */
    public boolean tapAction(int itemId) {
        Toolbar toolbar = (Toolbar) screen().getView().findViewById(R.id.toolbar);
        return toolbar.getMenu().performIdentifierAction(itemId, 0);
    }

    public boolean actionEnabled(int itemId) {
        Toolbar toolbar = (Toolbar) screen().getView().findViewById(R.id.toolbar);
        return toolbar.getMenu().findItem(itemId).isEnabled();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent must name a component; its class is loaded by name.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
