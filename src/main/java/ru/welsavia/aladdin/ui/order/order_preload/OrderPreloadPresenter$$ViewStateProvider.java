/*
 * Gives the MVP library the state holder for OrderPreloadPresenter: each call returns a new
 * OrderPreloadView$$State.
 */
package ru.welsavia.aladdin.ui.order.order_preload;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class OrderPreloadPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new OrderPreloadView$$State();
    }
}
