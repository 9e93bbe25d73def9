/*
 * Contract the order-history screen implements. The interface-level AddToEndSingleStrategy makes
 * the view state keep only the latest call of each method here for replay to a re-attached view.
 */
package ru.welsavia.aladdin.ui.history.orders;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.ui.base.BaseMvpView;

@StateStrategyType(value = AddToEndSingleStrategy.class)
public interface HistoryOrdersView extends BaseMvpView {

    void showOrders(List<Order> historyOrders);

    void hideLoadingProgress();

    void showLoadingProgress();

    void showOrdersEmpty();

    void showLoadingPageProgress();

    void hideLoadingPageProgress();
}
