/*
 * Declares the screen operations for paying a suborder, with a queue strategy per method that
 * decides which calls are kept and shown again when a screen reattaches.
 */
package ru.welsavia.aladdin.ui.suborder.payment;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.welsavia.aladdin.api.model.BankCard;
import ru.welsavia.aladdin.api.model.Payment;
import ru.welsavia.aladdin.ui.base.BaseMvpView;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface SuborderPaymentView extends BaseMvpView {

    /**
     * Overrides the interface-wide AddToEndSingleStrategy so the card dialog is not reopened on
     * reattach.
     */
    @StateStrategyType(SkipStrategy.class)
    void showBankCardsDialog(List<BankCard> bankCards);

    void showSuborderPayment(Payment payment);

    void showProgress();

    void hideProgress();
}
