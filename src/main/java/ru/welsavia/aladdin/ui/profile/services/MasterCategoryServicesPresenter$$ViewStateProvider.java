/*
 * Supplies the MVP library with the presenter's view state: each call returns a new
 * MasterCategoryServicesView$$State, which records commands and replays them to views.
 */
package ru.welsavia.aladdin.ui.profile.services;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class MasterCategoryServicesPresenter$$ViewStateProvider extends ViewStateProvider
{
    @Override
    public MvpViewState<? extends MvpView> getViewState ()
    {
        return new MasterCategoryServicesView$$State();
    }
}
