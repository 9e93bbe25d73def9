/*
 * Dialog fragment base that takes the navigator and analytics from the app component as each
 * instance is constructed. Subclasses log events without holding analytics themselves.
 */
package ru.welsavia.aladdin.ui.base;

import android.support.v4.app.DialogFragment;

import ru.welsavia.aladdin.analytics.Analytics;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.ui.navigation.Navigator;

/**
 * Dialog fragment with the navigator and analytics of the app component.
 */
public class BaseDialogFragment extends DialogFragment {

    protected Navigator navigator = ComponentHolder.getInstance().getAppComponent().getNavigator();
    private Analytics analytics = ComponentHolder.getInstance().getAppComponent().getAnalytics();

    protected void logEvent(String event) {
        analytics.logEvent(event);
    }
}
