/*
 * Supplies the presenter's view state: each call returns a new ProfileEditDescriptionView$$State,
 * which records view commands and replays them.
 */
package ru.welsavia.aladdin.ui.profile.edit.description;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ProfileEditDescriptionPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ProfileEditDescriptionView$$State();
    }
}
