/*
 * Supplies the view-state object for RouteToOrderPresenter by creating a new
 * RouteToOrderView$$State each time one is requested.
 */
package ru.welsavia.aladdin.ui.order.route_to_order;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class RouteToOrderPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new RouteToOrderView$$State();
    }
}
