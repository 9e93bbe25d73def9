/*
 * Inflates every layout file in the app's layout folder into a throwaway FrameLayout of an
 * activity using the app theme; any layout whose views or theme attributes fail to inflate throws
 * and fails the test.
 */
package ru.welsavia.aladdin.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import ru.welsavia.aladdin.R;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** Every layout of the app inflates with the views its screens cast to, in the app's theme. */
    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // The path is relative to the test's working directory.
        File[] layouts = new File("src/main/res/layout").listFiles();
        assertTrue(layouts.length > 0);
        for (File layout : layouts) {
            // A file named x.xml maps to the R.layout field x.
            String name = layout.getName().replace(".xml", "");
            // getField throws NoSuchFieldException when a file has no matching resource constant.
            int id = R.layout.class.getField(name).getInt(null);
            LayoutInflater.from(activity).inflate(id, new FrameLayout(activity), true);
        }
    }
}
