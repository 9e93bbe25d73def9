/*
 * Gives Moxy a new CreateOrderView$$State on each getViewState call, and this becomes the view
 * state of CreateOrderPresenter.
 */
package ru.welsavia.aladdin.ui.order.create;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class CreateOrderPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new CreateOrderView$$State();
  }
}
