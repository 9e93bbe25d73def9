/*
 * Supplies the presenter with a fresh ActivationView$$State, the object that records view commands
 * and forwards them to attached views.
 */
package ru.welsavia.aladdin.ui.activation;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ActivationPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ActivationView$$State();
    }
}
