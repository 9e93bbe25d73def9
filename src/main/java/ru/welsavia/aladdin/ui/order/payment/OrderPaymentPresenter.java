/*
 * Drives the two requests of the order's payment step. A click on freeze reloads the bank cards
 * and asks the view to open the chooser with them. The chosen card then starts the freeze of the
 * order's total amount on that card. Each request shows progress while it runs and reports a
 * failed call or an unsuccessful response to the view. Each request keeps its own subscription,
 * which a repeat of the same action cancels and onDestroy releases.
 */
package ru.welsavia.aladdin.ui.order.payment;

import com.arellomobile.mvp.InjectViewState;

import javax.inject.Inject;

import ru.welsavia.aladdin.api.model.BankCard;
import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.api.response.BankCardsResponse;
import ru.welsavia.aladdin.api.response.PaymentFreezeResponse;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.BankCardModel;
import ru.welsavia.aladdin.model.PaymentModel;
import ru.welsavia.aladdin.ui.base.BaseMvpPresenter;
import ru.welsavia.aladdin.ui.suborder.payment.SuborderPaymentView;

import rx.Subscriber;
import rx.Subscription;

/**
 * Freezes the cost of the client's new order on the card he chooses, as the suborder payment
 * screen does for extra work.
 */
@InjectViewState
public class OrderPaymentPresenter extends BaseMvpPresenter<SuborderPaymentView> {

    @Inject
    PaymentModel paymentModel;
    @Inject
    BankCardModel bankCardModel;

    /**
     * Set by the fragment through setOrder; it must be set before onFirstViewAttach, which reads
     * its payment and would otherwise fail on a null order.
     */
    private Order order;
    /**
     * Only the latest request of each kind is kept: an earlier one is cancelled before a new one
     * starts, so its callbacks no longer reach the view.
     */
    private Subscription bankCardsSubscription;
    private Subscription paymentFreezeSubscription;

    public OrderPaymentPresenter() {
        // Injection runs in the constructor, so both models are in place before any lifecycle
        // callback or click arrives.
        ComponentHolder.getInstance().getUserComponent().inject(this);
    }

    void setOrder(Order order) {
        this.order = order;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // The amount comes from the payment the order already carries, so it appears without any
        // request.
        getViewState().showSuborderPayment(order.getPayment());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (bankCardsSubscription != null) {
            bankCardsSubscription.unsubscribe();
        }

        if (paymentFreezeSubscription != null) {
            paymentFreezeSubscription.unsubscribe();
        }
    }

    void freezeButtonClick() {
        if (bankCardsSubscription != null) {
            // A second click cancels the unfinished card request, so the chooser is built only
            // from the latest card list.
            bankCardsSubscription.unsubscribe();
        }

        bankCardsSubscription = bankCardModel.refreshBankCards()
                .subscribe(new Subscriber<BankCardsResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Progress shows when the subscription starts, before any result, and is
                        // hidden again on completion or on error.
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
                        if (bankCardsResponse.isSuccess()) {
                            // With cards loaded the view opens the chooser; the flow continues in
                            // bankCardChosen once the user picks a card.
                            getViewState().showBankCardsDialog(bankCardsResponse.getBankCards());
                        } else {
                            getViewState().showApiError(bankCardsResponse.getError());
                        }
                    }
                });
    }

    /**
     * On success PaymentModel puts the accepted order into the active orders, and the order screen
     * follows its new state; a refusal leaves the order as it was.
     */
    void bankCardChosen(BankCard bankCard) {
        if (paymentFreezeSubscription != null) {
            paymentFreezeSubscription.unsubscribe();
        }
        // The freeze request carries the chosen card's id, the order's id and the order's total
        // amount.
        paymentFreezeSubscription = paymentModel.getPaymentFreezeObservable(bankCard.getId(), order.getId(), order.getTotalAmount())
                .subscribe(new Subscriber<PaymentFreezeResponse>() {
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
                    public void onNext(PaymentFreezeResponse paymentFreezeResponse) {
                        if (!paymentFreezeResponse.isSuccess()) {
                            getViewState().showApiError(paymentFreezeResponse.getError());
                        }
                    }
                });
    }
}
