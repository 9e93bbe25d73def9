/*
 * Handles the phone step of sign-in. formatPhone reformats typed text and toggles the next button.
 * sendPhone checks the number, asks UserModel to send a code and, on a successful reply, navigates
 * to "confirm_phone" with the formatted number. At most one request is followed at a time: its
 * subscription is kept in a field and dropped on a new send or on destroy. UserModel is injected
 * from the user component in the constructor.
 */
package ru.welsavia.aladdin.ui.auth.phone;

import com.arellomobile.mvp.InjectViewState;

import javax.inject.Inject;

import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.api.response.BaseResponse;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.ui.base.BaseMvpPresenter;
import ru.welsavia.aladdin.ui.navigation.Transition;
import ru.welsavia.aladdin.util.PhoneUtils;

import rx.Subscriber;
import rx.Subscription;

/**
 * Drives the phone screen: keeps the number in international form, validates it and asks the
 * server to send the SMS code, then opens the code screen with the number.
 */
@InjectViewState
public class AuthPhonePresenter extends BaseMvpPresenter<AuthPhoneView> {

    /**
     * The agreement screen receives this address as its argument; it is the build's API base with
     * "agreement" appended as is.
     */
    private static final String AGREEMENT_URL = BuildConfig.API_URL + "agreement";

    @Inject
    UserModel userModel;

    private Subscription subscription;

    public AuthPhonePresenter() {
        ComponentHolder.getInstance().getUserComponent().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Stays off until formatPhone sees more than the bare plus sign.
        getViewState().setNextButtonEnabled(false);
        analytics.logEvent("Auth phone - opened");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending request so its callbacks no longer reach the view of a destroyed
        // presenter.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    void formatPhone(String phone) {
        // The number is always international: a "+" stays in front even of an emptied field.
        String formattedPhone = PhoneUtils.formatPhone(PhoneUtils.cleanFormatting(phone));
        // Only a changed string goes back to the view, for instance when formatting added or
        // removed characters; unchanged text is left as the user has it.
        if (!formattedPhone.equals(phone)) {
            getViewState().showPhone(formattedPhone);
        }
        // Judged on the text as passed in, not on the reformatted one.
        getViewState().setNextButtonEnabled(!isEmptyPhone(phone));
    }

    void sendPhone(String phone) {
        // Checked in order, empty first and then format, so an empty field gets its own error
        // rather than a validation one.
        if (isEmptyPhone(phone)) {
            getViewState().showPhoneIsEmptyError();
        } else if (!PhoneUtils.isValidPhone(PhoneUtils.cleanFormatting(phone))) {
            getViewState().showPhoneValidationError();
        } else {
            getViewState().clearPhoneErrors();

            // A second send drops the first request, so only one reply drives the screen.
            if (subscription != null) {
                subscription.unsubscribe();
            }
            // The code screen gets the cleaned and reformatted number, while authByPhone below
            // receives the text as typed.
            String formattedPhone = PhoneUtils.formatPhone(PhoneUtils.cleanFormatting(phone));
            subscription = userModel.authByPhone(phone)
                    .subscribe(new Subscriber<BaseResponse>() {
                        @Override
                        public void onStart() {
                            // onStart runs at subscribe, before the request emits, so the progress
                            // indicator appears at once.
                            analytics.logEvent("Auth phone - send phone - started");
                            getViewState().showProgress();
                        }

                        @Override
                        public void onCompleted() {
                            getViewState().hideProgress();
                        }

                        @Override
                        public void onError(Throwable e) {
                            getViewState().hideProgress();
                            getViewState().showAppError(e);
                            analytics.logEvent("Auth phone - send phone - app/network error");
                        }

                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            // A reply can arrive without a network error yet still report failure;
                            // in that case the server's error is shown and the screen stays.
                            if (baseResponse.isSuccess()) {
                                analytics.logEvent("Auth phone - send phone - success");
                                navigator.navigateTo(new Transition("confirm_phone", formattedPhone));
                            } else {
                                getViewState().showApiError(baseResponse.getError());
                                analytics.logEvent("Auth phone - send phone - api error");
                            }
                        }
                    });
        }
    }

    void agreementLinkClick() {
        navigator.navigateTo(new Transition("agreement", AGREEMENT_URL));
    }

    private boolean isEmptyPhone(String phone) {
        // Only the "+" left, or nothing at all
        return PhoneUtils.cleanFormatting(phone).length() == 1;
    }
}
