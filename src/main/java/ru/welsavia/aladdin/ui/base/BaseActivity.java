package ru.welsavia.aladdin.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.arellomobile.mvp.MvpAppCompatActivity;

import retrofit2.HttpException;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.background.location.LocationPollingService;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.permission.PermissionsHandler;
import ru.welsavia.aladdin.ui.auth.AuthActivity;
import ru.welsavia.aladdin.ui.custom.LoadingFrameLayout;
import ru.welsavia.aladdin.ui.navigation.Navigator;
import ru.welsavia.aladdin.ui.navigation.Transition;
import ru.welsavia.aladdin.util.IntentUtils;

import rx.Subscription;

import timber.log.Timber;

/**
 * Hosts screens in R.id.container and carries out the navigator's transitions while it is on
 * screen. It is Moxy's activity so that BaseMvpActivity's screens get their presenters; the others
 * simply have none.
 */
public abstract class BaseActivity extends MvpAppCompatActivity {

    /**
     * Field initialisers run at construction, before onCreate, so the app component must already
     * exist.
     */
    protected Navigator navigator = ComponentHolder.getInstance().getAppComponent().getNavigator();
    protected PermissionsHandler permissionsHandler = ComponentHolder.getInstance().getAppComponent().getPermissionsHandler();

    protected LoadingFrameLayout loadingFrameLayout;

    private Subscription navigatorSubscription;
    private Subscription permissionsSubscription;

    @LayoutRes
    public int getLayoutRes() {
        return R.layout.container_loading_frame;
    }

    protected abstract Transition getFirstTransition();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        loadingFrameLayout = (LoadingFrameLayout) findViewById(R.id.container);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // After onCreate, so subclasses have their members injected when asked for the first
        // transition; after re-creation the fragment manager restores the screens instead.
        if (savedInstanceState == null) {
            onNavigateTo(getFirstTransition());
        }
    }

    /**
     * The visible activity asks the system for the permissions that presenters request; it
     * listens before its screens start, as they ask when their view first attaches.
     */
    @Override
    protected void onStart() {
        permissionsSubscription = permissionsHandler.getPublishRelayRequest().subscribe(request ->
                ActivityCompat.requestPermissions(this, request.getPermissions(), request.getRequestCode()));
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Paired with onStart, so a stopped activity never asks for permissions. The next activity
        // on screen does.
        permissionsSubscription.unsubscribe();
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is handed to the handler, whatever the request code.
        permissionsHandler.publishPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Transitions are taken only between onResume and onPause. This keeps showFragment's
        // commit from running after the state is saved. Transitions sent while paused are not
        // taken by this activity.
        navigatorSubscription = navigator.getRelay().subscribe(this::onNavigateTo);
    }

    @Override
    protected void onPause() {
        navigatorSubscription.unsubscribe();
        super.onPause();
    }

    /**
     * The screen in the container may take the back press (BaseMvpFragment.onBackPressed).
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragmentInContainer();
        // Falls back to the system behaviour when the container is empty, holds no MVP screen, or
        // the screen declines.
        if (!(fragment instanceof BaseMvpFragment && ((BaseMvpFragment) fragment).onBackPressed())) {
            super.onBackPressed();
        }
    }

    protected void onNavigateTo(Transition transition) {
        switch (transition.getKey()) {
            case Transition.BACK:
                // Not onBackPressed: the screen that sent it has already had its say.
                super.onBackPressed();
                break;
            case Transition.UP:
                // UP pops one screen, or closes the activity when no screen is left to pop.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                }
                break;
            case Transition.OPEN_DIALER:
                IntentUtils.openDialer(this, transition.getData());
                break;
            case Transition.OPEN_EMAIL:
                IntentUtils.openEmail(this, transition.getData());
                break;
            default:
                // Unknown keys are only logged, never thrown.
                Timber.w("Transition %s is not handled by %s", transition.getKey(), getClass().getSimpleName());
        }
    }

    /**
     * Replaces whatever is in the container. With addToBackStack, back or UP returns to it.
     */
    protected void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment);
        if (addToBackStack) {
            // The entry is unnamed, so popBackStack simply takes the last one.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    protected Fragment getCurrentFragmentInContainer() {
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The backend refused the session (HTTP 401): it is dropped without asking the server, and the
     * app starts over at sign-in with nothing left behind. False for any other error.
     */
    static boolean logoutIfUnauthorized(Context context, Throwable error) {
        // Only HTTP 401 counts. Other HTTP codes and any other throwable are left to the caller.
        if (!(error instanceof HttpException) || ((HttpException) error).code() != 401) {
            return false;
        }
        UserModel userModel = ComponentHolder.getInstance().getUserComponent().getUserModel();
        // Several screens may be refused at once; the first one starts over.
        if (userModel.isAuth()) {
            userModel.forcedLogout();
            LocationPollingService.stop(context);
            // NEW_TASK lets a non-activity context start it, and CLEAR_TASK drops every screen of
            // the old session.
            context.startActivity(new Intent(context, AuthActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        return true;
    }
}
