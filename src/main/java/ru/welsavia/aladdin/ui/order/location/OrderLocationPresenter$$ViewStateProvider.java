/*
 * Gives OrderLocationPresenter a fresh BaseMapView$$State on every call, as its view type is plain
 * BaseMapView with no commands of its own.
 */
package ru.welsavia.aladdin.ui.order.location;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

import ru.welsavia.aladdin.ui.map.base.BaseMapView$$State;

public class OrderLocationPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new BaseMapView$$State();
    }
}
