/*
 * Gives MasterStatusInfoPresenter a fresh MasterStatusInfoView$$State as its view state each time
 * getViewState is called.
 */
package ru.welsavia.aladdin.ui.my_orders;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class MasterStatusInfoPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new MasterStatusInfoView$$State();
    }
}
