/*
 * Declares the calls a presenter makes on the order-in-progress screen, each sent through
 * OrderInProgressView$$State under the strategy set here.
 */
package ru.welsavia.aladdin.ui.order.in_progress;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import ru.welsavia.aladdin.ui.base.BaseMvpView;

/**
 * Methods without their own annotation, such as showProgress and hideProgress, fall back to
 * AddToEndSingleStrategy.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface OrderInProgressView extends BaseMvpView {

    void showProgress();

    void hideProgress();

    @StateStrategyType(SkipStrategy.class)
    void showTimer(long duration);

    @StateStrategyType(SkipStrategy.class)
    void showAddSuborderDialog();
}
