/*
 * Gives Moxy a new AddBankCardView$$State for each AddBankCardPresenter, so the presenter's view
 * commands are recorded and replayed.
 */
package ru.welsavia.aladdin.ui.bankcard.add;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class AddBankCardPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new AddBankCardView$$State();
    }
}
