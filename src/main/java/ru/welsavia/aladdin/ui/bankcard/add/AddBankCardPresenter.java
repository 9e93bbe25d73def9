/*
 * Binds a card by sending its fields through BankCardModel and routing the one answer either to
 * the view state or to the navigator. The single subscription field holds the call in flight. A
 * new click cancels the earlier call, and onDestroy cancels it too. While the call runs the view
 * shows progress. Then it gets an API error or the bank's confirmation page, or the navigator
 * leaves with the bound card. After the confirmation page returns, confirmationPageReturned
 * reloads the cards and leaves.
 */
package ru.welsavia.aladdin.ui.bankcard.add;

import com.arellomobile.mvp.InjectViewState;

import javax.inject.Inject;

import ru.welsavia.aladdin.api.response.AddBankCardResponse;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.BankCardModel;
import ru.welsavia.aladdin.ui.base.BaseMvpPresenter;
import ru.welsavia.aladdin.ui.navigation.Transition;

import rx.Subscriber;
import rx.Subscription;

/**
 * Binds a new bank card: a card in the answer is bound at once; an answer with info first needs
 * the bank's confirmation page.
 */
@InjectViewState
public class AddBankCardPresenter extends BaseMvpPresenter<AddBankCardView> {

    @Inject
    BankCardModel bankCardModel;

    private Subscription bindBankCardSubscription;

    public AddBankCardPresenter() {
        // bankCardModel comes from the user component and is set here, before any click can reach
        // bindButtonClick.
        ComponentHolder.getInstance().getUserComponent().inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (bindBankCardSubscription != null) {
            bindBankCardSubscription.unsubscribe();
        }
    }

    void bindButtonClick(String cardNumber, String cardHolder, int cardValidityMonth, int cardValidityYear, String cvcCode) {
        // A call still running is cancelled, so its subscriber gets nothing more and only the
        // newest answer reaches the view; the new call's onStart shows progress again.
        if (bindBankCardSubscription != null) {
            bindBankCardSubscription.unsubscribe();
        }

        bindBankCardSubscription = bankCardModel.bindBankCard(cardNumber, cardHolder, cardValidityMonth, cardValidityYear, cvcCode)
                .subscribe(new Subscriber<AddBankCardResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs when subscribe is called, before any answer, so progress is
                        // visible for the whole call.
                        getViewState().showProgress();
                    }

                    @Override
                    public void onCompleted() {
                        getViewState().hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After onError, onCompleted is not called, so progress has to be hidden
                        // here as well.
                        getViewState().hideProgress();
                        getViewState().showAppError(e);
                    }

                    @Override
                    public void onNext(AddBankCardResponse addBankCardResponse) {
                        // The order of the checks matters: a failed answer is shown as an API
                        // error whatever else it carries, info means the bank must confirm first,
                        // and only then is the card taken as bound.
                        if (!addBankCardResponse.isSuccess()) {
                            getViewState().showApiError(addBankCardResponse.getError());
                        } else if (addBankCardResponse.getInfo() != null) {
                            getViewState().showConfirmationPage(addBankCardResponse.getInfo());
                        } else {
                            navigator.navigateTo(new Transition("new_bankcard_binded", addBankCardResponse.getBankCard()));
                        }
                    }
                });
    }

    /**
     * The confirmation page has returned to its term URL: the bank has the card, so the list is
     * loaded again.
     */
    void confirmationPageReturned() {
        // The list is reloaded because the bound card comes back from the bank's page rather than
        // in an answer; unlike the transition in onNext, this one carries no card.
        bankCardModel.doRefreshBankCards();
        navigator.navigateTo(new Transition("new_bankcard_binded"));
    }
}
