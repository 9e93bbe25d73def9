/*
 * Screen contract for orders and dialogs: it shows active orders and dialogs, an empty state, a
 * refresh spinner and an empty error.
 */
package ru.welsavia.aladdin.ui.my_orders;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.welsavia.aladdin.model.dialog.DialogInfo;
import ru.welsavia.aladdin.ui.base.BaseMvpView;

/**
 * Class-level default, so each method declared here is recorded with AddToEndSingleStrategy for
 * later replay.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface OrdersAndDialogsView extends BaseMvpView {

    void showActiveOrders(List<OrderInfo> orders);

    void showDialogs(List<DialogInfo> dialogs);

    void showEmptyOrdersAndDialogs();

    void showRefreshProgress();

    void hideRefreshProgress();

    void showEmptyError();
}
