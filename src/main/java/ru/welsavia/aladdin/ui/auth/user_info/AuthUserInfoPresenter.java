/*
 * Runs the first-name screen's logic. It keeps the done button enabled only while the name is
 * non-empty and validates the name on save. It then sends the name through UserModel and either
 * navigates to the main screen or reports the error. All view calls pass through getViewState
 * rather than a view directly.
 */
package ru.welsavia.aladdin.ui.auth.user_info;

import com.arellomobile.mvp.InjectViewState;

import javax.inject.Inject;

import ru.welsavia.aladdin.api.response.BaseResponse;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.ui.base.BaseMvpPresenter;
import ru.welsavia.aladdin.ui.navigation.Transition;

import rx.Subscriber;
import rx.Subscription;

import timber.log.Timber;

@InjectViewState
public class AuthUserInfoPresenter extends BaseMvpPresenter<AuthUserInfoView> {
    @Inject
    UserModel userModel;

    private Subscription subscription;

    public AuthUserInfoPresenter() {
        // Fields are injected from the user component during construction, so that component must
        // already exist when the presenter is built.
        ComponentHolder.getInstance().getUserComponent().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        getViewState().setNextButtonEnabled(false);
    }

    void formDataChanged(String firstName) {
        // Whitespace counts as content: " " enables the button, while "" disables it.
        if (firstName.isEmpty()) {
            getViewState().setNextButtonEnabled(false);
        } else {
            getViewState().setNextButtonEnabled(true);
        }
    }

    void saveUserInfo(String firstName) {
        if (validateForm(firstName)) {
            // Drops the previous request's subscriber, so after a repeated save only the newest
            // request reports to the view.
            if (subscription != null) {
                subscription.unsubscribe();
            }

            subscription = userModel.saveUserInfo(firstName, null)
                    .subscribe(new Subscriber<BaseResponse>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // onStart runs when subscribe is called, before any item arrives, so
                            // progress shows at once.
                            getViewState().showProgress();
                        }

                        @Override
                        public void onCompleted() {
                            Timber.d("onCompleted save user info");

                            getViewState().hideProgress();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.d("Save user info error: %s", e.getMessage());

                            getViewState().hideProgress();

                            getViewState().showAppError(e);
                        }

                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            // A response can arrive without an error being thrown yet still carry
                            // a failure flag; those go to showApiError instead of navigating.
                            if (baseResponse.isSuccess()) {
                                navigator.navigateTo(new Transition("main_screen"));
                            } else {
                                getViewState().showApiError(baseResponse.getError());
                            }
                        }
                    });
        }
    }

    private boolean validateForm(String firstName) {
        boolean isValid = true;

        if (firstName.isEmpty()) {
            getViewState().showFirstNameIsEmptyError();
            isValid = false;
        } else {
            getViewState().clearFirstNameError();
        }

        return isValid;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops delivery to a destroyed presenter; the field is null when no valid save was ever
        // attempted.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
