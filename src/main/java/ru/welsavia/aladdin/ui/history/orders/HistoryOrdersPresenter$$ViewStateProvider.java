/*
 * Supplies the presenter's view state by returning a new HistoryOrdersView$$State that records
 * commands for the order-history screen.
 */
package ru.welsavia.aladdin.ui.history.orders;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class HistoryOrdersPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new HistoryOrdersView$$State();
    }
}
