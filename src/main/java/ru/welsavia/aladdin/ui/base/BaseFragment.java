/*
 * Fragment base whose field initialisers take the navigator and analytics from the app component
 * as each instance is constructed. A subclass can therefore navigate or log from any callback, and
 * it only names its layout.
 */
package ru.welsavia.aladdin.ui.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.welsavia.aladdin.analytics.Analytics;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.ui.navigation.Navigator;

/**
 * Fragment without a presenter: inflates getLayoutRes() and navigates through the navigator.
 */
public abstract class BaseFragment extends Fragment {

    protected Navigator navigator = ComponentHolder.getInstance().getAppComponent().getNavigator();
    private Analytics analytics = ComponentHolder.getInstance().getAppComponent().getAnalytics();

    @LayoutRes
    protected abstract int getLayoutRes();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutRes(), container, false);
    }

    protected void logEvent(String event) {
        analytics.logEvent(event);
    }
}
