package ru.welsavia.aladdin.ui.auth.user_info;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * ViewStateProvider for {@link AuthUserInfoPresenter} class.
 * <br>Use {@link AuthUserInfoView$$State} in ViewState
 */
public class AuthUserInfoPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        // Each call returns a new view state.
        return new AuthUserInfoView$$State();
    }
}
