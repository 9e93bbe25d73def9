package ru.welsavia.aladdin.ui.bankcard.add;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import ru.welsavia.aladdin.api.response.AddBankCardResponse;
import ru.welsavia.aladdin.ui.base.BaseMvpView;

/**
 * Unless a method says otherwise, each command stays in the replay once, with its latest call
 * kept.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface AddBankCardView extends BaseMvpView {

    void showProgress();

    void hideProgress();

    /**
     * The bank's confirmation page for the card, in place of the card's fields.
     */
    void showConfirmationPage(AddBankCardResponse.Info info);
}
