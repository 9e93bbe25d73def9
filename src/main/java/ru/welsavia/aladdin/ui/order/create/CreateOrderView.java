/*
 * Declares the progress calls that CreateOrderPresenter makes on its view. The interface-level
 * AddToEndSingleStrategy keeps the latest call of each kind for replay to a view that attaches
 * later.
 */
package ru.welsavia.aladdin.ui.order.create;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import ru.welsavia.aladdin.ui.base.BaseMvpView;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface CreateOrderView extends BaseMvpView {

    void showProgress();

    void hideProgress();
}
