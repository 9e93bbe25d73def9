/*
 * Supplies ProfilePresenter with a new ProfileView$$State, through which the presenter's view
 * calls are recorded and replayed.
 */
package ru.welsavia.aladdin.ui.profile;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ProfilePresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ProfileView$$State();
    }
}
