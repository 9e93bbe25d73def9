/*
 * Declares the progress and empty-result calls a preload screen receives; the interface-level
 * strategy keeps only the latest call of each kind for replay.
 */
package ru.welsavia.aladdin.ui.order.order_preload;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import ru.welsavia.aladdin.ui.base.BaseMvpView;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface OrderPreloadView extends BaseMvpView {
    void showProgress();
    void hideProgress();
    void showEmptyError();
}
