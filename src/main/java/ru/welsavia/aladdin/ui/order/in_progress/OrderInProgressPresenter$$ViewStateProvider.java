/*
 * Gives the presenter a new OrderInProgressView$$State each time, and the presenter sends its view
 * commands through that object.
 */
package ru.welsavia.aladdin.ui.order.in_progress;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class OrderInProgressPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new OrderInProgressView$$State();
    }
}
