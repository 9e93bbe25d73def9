/*
 * Supplies Moxy with a fresh ActiveOrderView$$State, the object through which
 * ActiveOrderPresenter's view calls are recorded and replayed.
 */
package ru.welsavia.aladdin.ui.order.accept;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ActiveOrderPresenter$$ViewStateProvider extends ViewStateProvider{
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ActiveOrderView$$State();
    }
}
