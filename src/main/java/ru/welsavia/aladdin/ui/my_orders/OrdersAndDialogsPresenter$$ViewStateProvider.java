/*
 * Gives the MVP library a new OrdersAndDialogsView$$State whenever it needs a view state for
 * OrdersAndDialogsPresenter.
 */
package ru.welsavia.aladdin.ui.my_orders;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class OrdersAndDialogsPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new OrdersAndDialogsView$$State();
    }
}
