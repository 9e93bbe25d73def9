/*
 * Keeps the user's bound bank cards in a BehaviorRelay, which replays the latest list to each
 * subscriber, and keeps that list in step with server calls. A refresh replaces the whole list
 * with the server's one. Binding appends the card the server returns, and unbinding removes the
 * card by id; each happens only after a successful response. Both edits change the held list in
 * place and re-emit that same list object, so subscribers get the same reference again rather than
 * a new list.
 */
package ru.welsavia.aladdin.model;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.api.model.BankCard;
import ru.welsavia.aladdin.api.request.AddNewBankCardRequest;
import ru.welsavia.aladdin.api.request.UnbindBankCardRequest;
import ru.welsavia.aladdin.api.response.AddBankCardResponse;
import ru.welsavia.aladdin.api.response.BankCardsResponse;
import ru.welsavia.aladdin.api.response.BaseResponse;
import ru.welsavia.aladdin.util.RxUtils;

import rx.Observable;

public class BankCardModel {

    private ServerApi api;
    // Mutable so a card can be added before the first refresh succeeds
    private BehaviorRelay<List<BankCard>> bankCardsRelay = BehaviorRelay.create(new ArrayList<>());

    public BankCardModel(ServerApi api) {
        this.api = api;
    }

    public Observable<List<BankCard>> getBankCardsObservable() {
        return bankCardsRelay;
    }

    /**
     * The relay is updated inside doOnNext, so it changes only while the caller is subscribed to
     * the returned observable. A failed response leaves the current list untouched and is passed
     * on for the caller to handle.
     */
    public Observable<BankCardsResponse> refreshBankCards() {
        return api.getBankCards()
                .compose(RxUtils.applySchedulers())
                .doOnNext(bankCardsResponse -> {
                    if (bankCardsResponse.isSuccess()) {
                        bankCardsRelay.call(bankCardsResponse.getBankCards());
                    }
                });
    }

    /**
     * This subscribes itself and drops any error, so a network failure keeps the old list and
     * reports nothing.
     */
    public void doRefreshBankCards() {
        api.getBankCards()
                .compose(RxUtils.applySchedulers())
                .subscribe(bankCardsResponse -> {
                    if (bankCardsResponse.isSuccess()) {
                        bankCardsRelay.call(bankCardsResponse.getBankCards());
                    }
                }, throwable -> {});
    }

    public Observable<AddBankCardResponse> bindBankCard(String cardNumber, String cardHolder, int cardValidityMonth, int cardValidityYear, String cvcCode) {
        return api.addBankCard(new AddNewBankCardRequest(cardNumber, cardHolder, cardValidityMonth, cardValidityYear, cvcCode))
                .compose(RxUtils.applySchedulers())
                .doOnNext(addBankCardResponse -> {
                    if (addBankCardResponse.isSuccess()) {
                        BankCard bankCard = addBankCardResponse.getBankCard();
                        // A success response with no card is still passed on to the caller but
                        // leaves the list unchanged.
                        if (bankCard != null) {
                            addBankCard(bankCard);
                        }
                    }
                });
    }

    public Observable<BaseResponse> unbindBankCard(int cardId) {
        return api.unbindBankCard(new UnbindBankCardRequest(cardId))
                .compose(RxUtils.applySchedulers())
                .doOnNext(unbindBankCardResponse -> {
                    if (unbindBankCardResponse.isSuccess()) {
                        removeBankCard(cardId);
                    }
                });
    }

    private void addBankCard(BankCard bankCard) {
        bankCardsRelay.getValue().add(bankCard);
        bankCardsRelay.call(bankCardsRelay.getValue());
    }

    private void removeBankCard(int cardId) {
        ListIterator<BankCard> listIterator = bankCardsRelay.getValue().listIterator();
        while (listIterator.hasNext()) {
            // Stops at the first card with this id. With no match the list stays as it is but is
            // still re-emitted below.
            if (listIterator.next().getId() == cardId) {
                listIterator.remove();
                break;
            }
        }
        bankCardsRelay.call(bankCardsRelay.getValue());
    }
}
