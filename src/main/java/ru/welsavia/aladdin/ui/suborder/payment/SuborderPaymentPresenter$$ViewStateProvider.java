/*
 * Supplies the framework with a new SuborderPaymentView$$State for SuborderPaymentPresenter. That
 * state records view commands and replays them to views that attach later.
 */
package ru.welsavia.aladdin.ui.suborder.payment;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class SuborderPaymentPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new SuborderPaymentView$$State();
    }
}
