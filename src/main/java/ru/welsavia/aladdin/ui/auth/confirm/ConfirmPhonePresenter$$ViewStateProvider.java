/*
 * Gives ConfirmPhonePresenter its view state: each call returns a new ConfirmPhoneView$$State,
 * through which view commands pass.
 */
package ru.welsavia.aladdin.ui.auth.confirm;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ConfirmPhonePresenter$$ViewStateProvider extends ViewStateProvider {

  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new ConfirmPhoneView$$State();
  }
}
