/*
 * Gives OrderRatePresenter a new OrderRateView$$State each time the MVP library asks for its view
 * state.
 */
package ru.welsavia.aladdin.ui.order.rate;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class OrderRatePresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new OrderRateView$$State();
    }
}
