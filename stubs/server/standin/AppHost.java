/*
 * The host's part of starting the app, with Robolectric standing in for the phone: starts the
 * stand-in servers on this machine, launches the app as Android does (the Application, then the
 * manifest's launcher activity, following the activities it starts), prints what the screen shows
 * and saves a screenshot to target/screen-<program>-<n>.png. Each entry of the property "type"
 * (entries split by ';') is typed into the screen's focused text field and sent with the keyboard's
 * action key, as a person would, and the screen is printed and saved again. (Surefire holds the
 * test JVM's standard input, so what a person types comes as that property.) Run: see the README.
 */
package standin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;

import ru.welsavia.aladdin.BuildConfig;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    private int screens;

    @Test
    public void run() throws Exception {
        BackendServer backend = new BackendServer(URI.create(BuildConfig.API_URL).getPort());
        PubNubServer pubNub = new PubNubServer(URI.create("http://" + BuildConfig.PUBNUB_ORIGIN).getPort());
        DirectionsServer directions = new DirectionsServer(URI.create(BuildConfig.DIRECTIONS_URL).getPort());
        backend.start();
        pubNub.start();
        directions.start();
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
            Activity activity = follow(launch(launcher));
            show(activity);
            String typed = System.getProperty("type", "");
            for (String line : typed.isEmpty() ? new String[0] : typed.split(";")) {
                View focused = activity.getWindow().getDecorView().findFocus();
                EditText field = focused instanceof EditText ? (EditText) focused
                        : find(activity.getWindow().getDecorView(), EditText.class);
                if (field != null) {
                    field.setText(line);
                    field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
                }
                activity = follow(activity);
                show(activity);
            }
        } finally {
            directions.stop();
            pubNub.stop();
            backend.stop();
        }
    }

    private static Activity launch(Intent intent) {
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app's work settle, then moves on to any activity it started, as the phone would. */
    private static Activity follow(Activity activity) throws InterruptedException {
        // Gives background work about 3 s (30 × 100 ms) to post back. Anything slower misses this
        // screen, where on a phone it would still show later.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only activities started by the shown one are followed. An activity started from
        // elsewhere stays unseen, unlike on a phone.
        while (next != null && next.getComponent() != null) {
            activity = launch(next);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + BuildConfig.APP_TYPE + " app, screen " + activity.getClass().getSimpleName());
        print(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = "target/screen-" + BuildConfig.APP_TYPE.name().toLowerCase() + "-" + (++screens) + ".png";
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file);
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println(indent + "[field] " + ((EditText) view).getText() + " (" + ((EditText) view).getHint() + ")");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
