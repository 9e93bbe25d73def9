/*
 * Attaches the presenter for OrderInProgressFragment through Moxy. The single presenter field
 * creates a new OrderInProgressPresenter and assigns it to the fragment's presenter field.
 */
package ru.welsavia.aladdin.ui.order.in_progress;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class OrderInProgressFragment$$PresentersBinder extends PresenterBinder<OrderInProgressFragment> {


    public class presenterBinder extends PresenterField {
        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            // Returns a fresh presenter each time the framework asks for one.
            return new OrderInProgressPresenter();
        }
        /**
         * Writes into the fragment's package-private presenter field, which is why that field
         * cannot be private.
         */
        @Override
        public void bind(Object delegated, MvpPresenter presenter) {
            ((OrderInProgressFragment) delegated).presenter = (OrderInProgressPresenter) presenter;
        }
        public presenterBinder() {
            // Registered with the LOCAL presenter type for the OrderInProgressPresenter class,
            // with the other two arguments null.
            super(null, PresenterType.LOCAL, null, OrderInProgressPresenter.class);
        }
    }

    @Override
    public List<PresenterField<?, ? super OrderInProgressFragment>> getPresenterFields() {
        List<PresenterField<?, ? super OrderInProgressFragment>> presenters = new ArrayList<>();
        presenters.add(new presenterBinder());
        return presenters;
    }
}
