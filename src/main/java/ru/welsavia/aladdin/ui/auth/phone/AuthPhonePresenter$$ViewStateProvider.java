/*
 * Gives the MVP library a new AuthPhoneView$$State each time AuthPhonePresenter's view state is
 * requested.
 */
package ru.welsavia.aladdin.ui.auth.phone;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class AuthPhonePresenter$$ViewStateProvider extends ViewStateProvider {

  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new AuthPhoneView$$State();
  }
}
