/*
 * Waits on the activation screen until the server reports the user as active, then opens the main
 * screen. Attaching a view starts polling the profile, detaching stops it, and a click on the
 * support number asks the navigator to open the dialer.
 */
package ru.welsavia.aladdin.ui.activation;

import com.arellomobile.mvp.InjectViewState;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.welsavia.aladdin.api.model.User;
import ru.welsavia.aladdin.api.response.UserProfileResponse;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.ui.base.BaseMvpPresenter;
import ru.welsavia.aladdin.ui.navigation.Transition;

import rx.Subscriber;
import rx.Subscription;

@InjectViewState
public class ActivationPresenter extends BaseMvpPresenter<ActivationView> {

    @Inject
    UserModel userModel;

    private Subscription subscription;

    public ActivationPresenter() {
        // Dependencies come from the user component, so ComponentHolder must already hold one when
        // the presenter is built.
        ComponentHolder.getInstance().getUserComponent().inject(this);
    }

    void supportPhoneClicked(String phoneNumber) {
        navigator.navigateTo(new Transition("open_dialer", phoneNumber));
    }

    private void checkUserStatus() {
        // Drops any earlier poll, so repeated attaches never run two polls at once.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        // Poll the profile every 15 seconds until the user becomes active
        subscription = userModel.loadUserProfile()
                .repeatWhen(observable -> observable.delay(15, TimeUnit.SECONDS))
                .retryWhen(observable -> observable.delay(15, TimeUnit.SECONDS))
                .takeUntil(userProfileResponse -> userProfileResponse.getUser().getStatus() == User.UserStatus.ACTIVE)
                .filter(userProfileResponse -> userProfileResponse.getUser().getStatus() == User.UserStatus.ACTIVE)
                .subscribe(new Subscriber<UserProfileResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        getViewState().showAppError(e);
                    }

                    @Override
                    public void onNext(UserProfileResponse userProfileResponse) {
                        // The user is already ACTIVE at this point; a failed response shows its
                        // API error instead of navigating.
                        if (userProfileResponse.isSuccess()) {
                            navigator.navigateTo(new Transition("main_screen"));
                        } else {
                            getViewState().showApiError(userProfileResponse.getError());
                        }
                    }
                });
    }

    @Override
    public void attachView(ActivationView view) {
        super.attachView(view);
        // Polling runs only while a view is attached.
        checkUserStatus();
    }

    @Override
    public void detachView(ActivationView view) {
        super.detachView(view);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
