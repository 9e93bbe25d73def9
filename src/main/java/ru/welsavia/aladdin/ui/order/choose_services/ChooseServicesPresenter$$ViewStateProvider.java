/*
 * Supplies Moxy with a new ChooseServicesView$$State, the command cache that represents the
 * presenter's view while none is attached.
 */
package ru.welsavia.aladdin.ui.order.choose_services;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

// Generated code from Moxy. Do not modify!
public class ChooseServicesPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new ChooseServicesView$$State();
  }
}
