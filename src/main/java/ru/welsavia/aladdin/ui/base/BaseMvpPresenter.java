/*
 * Base presenter that fetches the navigator, permissions handler and analytics from the app
 * component in ComponentHolder whenever an instance is built. It routes back and up presses to the
 * navigator. From the first view attach until onDestroy, it listens to the permissions handler's
 * result stream and hands each result to onPermissionResult, which subclasses override.
 */
package ru.welsavia.aladdin.ui.base;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.MvpView;

import ru.welsavia.aladdin.analytics.Analytics;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.permission.PermissionsHandler;
import ru.welsavia.aladdin.ui.navigation.Navigator;

import rx.Subscription;

public class BaseMvpPresenter<View extends MvpView> extends MvpPresenter<View> {
    
    private Subscription permissionsSubscription;

    protected Navigator navigator = ComponentHolder.getInstance().getAppComponent().getNavigator();
    protected PermissionsHandler permissionsHandler = ComponentHolder.getInstance().getAppComponent().getPermissionsHandler();
    protected Analytics analytics = ComponentHolder.getInstance().getAppComponent().getAnalytics();

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // Errors from the relay are swallowed. An error still ends this subscription, so no
        // further results arrive after it.
        permissionsSubscription = permissionsHandler.getPublishRelayResult()
                .subscribe(
                        result -> onPermissionResult(result),
                        throwable -> {}
                );
    }

    @Override
    public void onDestroy() {
        // The subscription is null if the presenter is destroyed before a view ever attached.
        if (permissionsSubscription != null) {
            permissionsSubscription.unsubscribe();
        }

        super.onDestroy();
    }

    public void onBackButtonPressed() {
        navigator.back();
    }

    public void onNavigationButtonPressed() {
        navigator.navigationUp();
    }

    /**
     * Empty by default, so presenters that do not care about permissions can ignore results.
     */
    protected void onPermissionResult(PermissionsHandler.Result result) {

    }
}
