/*
 * Gives OrderPaymentPresenter a SuborderPaymentView$$State, so this presenter records and replays
 * its view calls through the same state class as the suborder payment screen.
 */
package ru.welsavia.aladdin.ui.order.payment;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

import ru.welsavia.aladdin.ui.suborder.payment.SuborderPaymentView$$State;

public class OrderPaymentPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new SuborderPaymentView$$State();
    }
}
