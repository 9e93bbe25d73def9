/*
 * Drives the phone confirmation screen. It sends the 4-character code once it is complete,
 * navigating to the main screen on success, and lets the user ask for a new SMS. A 60-second
 * countdown blocks repeated resends. The isLockReceiveCode flag is shared by the countdown
 * subscriber and the resend callbacks and decides whether the resend button or the countdown text
 * is visible. init must run before onFirstViewAttach, because the first attach shows the phone.
 */
package ru.welsavia.aladdin.ui.auth.confirm;

import com.arellomobile.mvp.InjectViewState;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.welsavia.aladdin.api.model.ApiError;
import ru.welsavia.aladdin.api.response.AuthCodeResponse;
import ru.welsavia.aladdin.api.response.BaseResponse;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.ui.base.BaseMvpPresenter;
import ru.welsavia.aladdin.ui.navigation.Transition;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

@InjectViewState
public class ConfirmPhonePresenter extends BaseMvpPresenter<ConfirmPhoneView> {

  @Inject
  UserModel userModel;

  /**
   * Holds the send and resend requests so onDestroy cancels them together; the countdown is kept
   * apart so it can be restarted alone.
   */
  private CompositeSubscription compositeSubscription = new CompositeSubscription();
  /**
   * True while the countdown runs; receiveCodeAgain does nothing while it is set.
   */
  private boolean isLockReceiveCode;
  private Subscription lockSubscription;
  private String phone;

  public ConfirmPhonePresenter() {
    ComponentHolder.getInstance().getUserComponent().inject(this);
  }

  void init(String phone) {
    this.phone = phone;
  }

  @Override
  protected void onFirstViewAttach() {
    super.onFirstViewAttach();
    getViewState().showPhone(phone);
    getViewState().setSendCodeButtonEnabled(false);
    getViewState().hideReceivingCodeProgress();
    getViewState().setCountdownTextVisible(false);
    // The countdown starts right on first attach, since an SMS was just sent before this screen
    // opened.
    lockReceiveCodeButton();
    analytics.logEvent("Confirm code - opened");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The countdown is not in compositeSubscription, so it needs its own unsubscribe.
    if (lockSubscription != null) lockSubscription.unsubscribe();
    compositeSubscription.unsubscribe();
  }

  void codeTextChange(String code) {
    // Any other length, including empty, disables the confirm item and sends nothing; each call
    // with exactly 4 characters starts a new request.
    if (code.length() == 4) {
      getViewState().setSendCodeButtonEnabled(true);
      compositeSubscription.add(userModel.sendCode(phone, code)
          .subscribe(new Subscriber<AuthCodeResponse>() {
            @Override
            public void onStart() {
              analytics.logEvent("Confirm code - send code - started");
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
              analytics.logEvent("Confirm code - send code - app/network error");
            }

            @Override
            public void onNext(AuthCodeResponse authCodeResponse) {
              if (authCodeResponse.isSuccess()) {
                analytics.logEvent("Confirm code - send code - success");
                // On success the activity's main_screen transition opens MainActivity and finishes
                // sign-in.
                navigator.navigateTo(new Transition("main_screen"));
              }
              else {
                ApiError error = authCodeResponse.getError();
                getViewState().showApiError(error);
                analytics.logEvent("Confirm code - send code - api error");
              }
            }
          }));
    }
    else {
      getViewState().setSendCodeButtonEnabled(false);
    }
  }

  void receiveCodeAgain() {
    // Tapping during the countdown is silently ignored.
    if (!isLockReceiveCode) {
      compositeSubscription.add(userModel.authByPhone(phone)
          .subscribe(new Subscriber<BaseResponse>() {
            @Override
            public void onStart() {
              analytics.logEvent("Confirm code - resend code - started");
              getViewState().showReceivingCodeProgress();
              getViewState().setReceiveCodeButtonVisible(false);
              getViewState().setCountdownTextVisible(false);
            }

            @Override
            public void onCompleted() {
              getViewState().hideReceivingCodeProgress();
              // onNext runs before onCompleted, so after a successful resend lockReceiveCodeButton
              // has already set the flag to true: the button stays hidden and the countdown stays
              // visible; after an API error the flag is false and the button comes back.
              getViewState().setReceiveCodeButtonVisible(!isLockReceiveCode);
              getViewState().setCountdownTextVisible(isLockReceiveCode);
            }

            @Override
            public void onError(Throwable e) {
              getViewState().hideReceivingCodeProgress();
              getViewState().setReceiveCodeButtonVisible(!isLockReceiveCode);
              getViewState().setCountdownTextVisible(isLockReceiveCode);
              getViewState().showAppError(e);
              analytics.logEvent("Confirm code - resend code - app/network error");
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
              if (baseResponse.isSuccess()) {
                // Restarts the 60-second lock for the new SMS.
                lockReceiveCodeButton();
                analytics.logEvent("Confirm code - resend code - success");
              }
              else {
                getViewState().showApiError(baseResponse.getError());
                analytics.logEvent("Confirm code - resend code - api error");
              }
            }
          }));
    }
  }

  private void lockReceiveCodeButton() {
    // Cancels any running countdown first, so two timers never update the text or flag together.
    if (lockSubscription != null) lockSubscription.unsubscribe();
    // Ticks once a second, counting the remaining seconds down from 59 to 0
    lockSubscription = Observable.interval(1, TimeUnit.SECONDS)
        .map(aLong -> 60 - aLong.intValue() - 1)
        .takeUntil(seconds -> seconds.equals(0))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Integer>() {
          @Override
          public void onStart() {
            // onStart runs when subscribe is called, so the flag is true before this method
            // returns; the first tick comes one second later, so 60 is shown at once.
            isLockReceiveCode = true;
            getViewState().setReceiveCodeButtonVisible(false);
            getViewState().showCountdownForSendButton(60);
          }

          @Override
          public void onCompleted() {
            // Reached after the tick that emits 0, about 60 seconds after the start; showing the
            // button also hides the countdown text.
            isLockReceiveCode = false;
            getViewState().setReceiveCodeButtonVisible(true);
          }

          @Override
          public void onError(Throwable e) {
            Timber.e("Wtf: %s", e.getMessage());
            // On error the lock is also released, so the user is never left without a way to
            // resend.
            isLockReceiveCode = false;
            getViewState().setReceiveCodeButtonVisible(true);
          }

          @Override
          public void onNext(Integer seconds) {
            getViewState().showCountdownForSendButton(seconds);
          }
        });
  }
}
