/*
 * Drives the suborder payment screen: it shows the suborder's payment, loads bank cards on request
 * and submits the payment with the chosen card. Its state is the suborder plus one Rx subscription
 * for each of the two requests. setSuborder must run before the first view attaches, because
 * onFirstViewAttach reads the suborder. Each request replaces its previous subscription and
 * reports progress and errors through the view state. A successful payment navigates to the
 * accepted screen, while back presses and the cancel item both navigate to the cancel screen with
 * the suborder.
 */
package ru.welsavia.aladdin.ui.suborder.payment;

import com.arellomobile.mvp.InjectViewState;

import javax.inject.Inject;

import ru.welsavia.aladdin.api.model.BankCard;
import ru.welsavia.aladdin.api.model.SubOrder;
import ru.welsavia.aladdin.api.response.BankCardsResponse;
import ru.welsavia.aladdin.api.response.BaseResponse;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.BankCardModel;
import ru.welsavia.aladdin.model.PaymentModel;
import ru.welsavia.aladdin.ui.base.BaseMvpPresenter;
import ru.welsavia.aladdin.ui.navigation.Transition;

import rx.Subscriber;
import rx.Subscription;

@InjectViewState
public class SuborderPaymentPresenter extends BaseMvpPresenter<SuborderPaymentView> {

    @Inject
    PaymentModel paymentModel;
    @Inject
    BankCardModel bankCardModel;

    private SubOrder suborder;
    private Subscription bankCardsSubscription;
    private Subscription suborderPaymentSubscription;

    public SuborderPaymentPresenter() {
        // Field injection from the user component fills paymentModel and bankCardModel before any
        // click handler can run.
        ComponentHolder.getInstance().getUserComponent().inject(this);
    }

    void setSuborder(SubOrder suborder) {
        this.suborder = suborder;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Throws NullPointerException if setSuborder has not been called first.
        getViewState().showSuborderPayment(suborder.getPayment());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops both subscriptions so that no callback reaches the view state after destruction.
        // Either one is still null if its request never started.
        if (bankCardsSubscription != null) {
            bankCardsSubscription.unsubscribe();
        }

        if (suborderPaymentSubscription != null) {
            suborderPaymentSubscription.unsubscribe();
        }
    }

    @Override
    public void onBackButtonPressed() {
        // Handled exactly like the cancel menu item. The transition carries the suborder so the
        // cancel screen knows which one is meant.
        navigator.navigateTo(new Transition("cancel_suborder", suborder));
    }

    void cancelSuborderButtonClick() {
        navigator.navigateTo(new Transition("cancel_suborder", suborder));
    }

    void freezeButtonClick() {
        // Unsubscribing the earlier load first means only the latest click's response reaches the
        // view, so quick repeated clicks do not stack card dialogs.
        if (bankCardsSubscription != null) {
            bankCardsSubscription.unsubscribe();
        }

        bankCardsSubscription = bankCardModel.refreshBankCards()
                .subscribe(new Subscriber<BankCardsResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs at subscription, before any response arrives, so the
                        // progress indicator covers the whole request.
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
                    }

                    @Override
                    public void onNext(BankCardsResponse bankCardsResponse) {
                        // A response that arrives but reports failure shows the API error, while
                        // transport failures come through onError as app errors.
                        if (bankCardsResponse.isSuccess()) {
                            getViewState().showBankCardsDialog(bankCardsResponse.getBankCards());
                        } else {
                            getViewState().showApiError(bankCardsResponse.getError());
                        }
                    }
                });
    }

    public void bankCardChosen(BankCard bankCard) {
        if (suborderPaymentSubscription != null) {
            suborderPaymentSubscription.unsubscribe();
        }
        // Sends the suborder id and the card id; each card pick replaces any payment request still
        // in flight.
        suborderPaymentSubscription = paymentModel.getSuborderPaymentObservable(suborder.getId(), bankCard.getId())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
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
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse.isSuccess()) {
                            // On success the flow moves on to the accepted state with a transition
                            // that carries no data.
                            navigator.navigateTo(new Transition("suborder_accepted"));
                        } else {
                            getViewState().showApiError(baseResponse.getError());
                        }
                    }
                });
    }
}
