/*
 * Declares the active-order screen's loading-progress calls; the interface-level
 * AddToEndSingleStrategy makes the view state keep the latest of each for replay.
 */
package ru.welsavia.aladdin.ui.order.accept;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import ru.welsavia.aladdin.ui.base.BaseMvpView;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface ActiveOrderView extends BaseMvpView {

    void showLoadingProgress();

    void hideLoadingProgress();

}
