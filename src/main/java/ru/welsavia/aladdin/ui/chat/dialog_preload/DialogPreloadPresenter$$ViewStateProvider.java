/*
 * Supplies the MVP library with a new DialogPreloadView$$State, the command-recording view state
 * for this presenter.
 */
package ru.welsavia.aladdin.ui.chat.dialog_preload;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class DialogPreloadPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new DialogPreloadView$$State();
    }
}
