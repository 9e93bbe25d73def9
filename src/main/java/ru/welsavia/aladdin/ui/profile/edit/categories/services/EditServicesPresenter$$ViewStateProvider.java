/*
 * Gives Moxy a new EditServicesView$$State, the command queue through which EditServicesPresenter
 * reaches its views and replays calls after reattachment.
 */
package ru.welsavia.aladdin.ui.profile.edit.categories.services;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class EditServicesPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new EditServicesView$$State();
    }
}
