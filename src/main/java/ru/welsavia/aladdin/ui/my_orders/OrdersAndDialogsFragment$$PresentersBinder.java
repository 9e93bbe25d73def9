/*
 * Tells the MVP library how to create and inject the presenter for OrdersAndDialogsFragment.
 * getPresenterFields returns a single field descriptor, registered as a LOCAL presenter of class
 * OrdersAndDialogsPresenter.
 */
package ru.welsavia.aladdin.ui.my_orders;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class OrdersAndDialogsFragment$$PresentersBinder extends PresenterBinder<OrdersAndDialogsFragment> {

    @Override
    public List<PresenterField<?, ? super OrdersAndDialogsFragment>> getPresenterFields() {
        List<PresenterField<?, ? super OrdersAndDialogsFragment>> presenters = new ArrayList<>();

        presenters.add(new presenterBinder());

        return presenters;
    }

    public class presenterBinder extends PresenterField {
        public presenterBinder() {
            super(null, PresenterType.LOCAL, null, OrdersAndDialogsPresenter.class);
        }

        /**
         * Writes the presenter into the fragment's package-private presenter field. This is why
         * that field cannot be private.
         */
        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((OrdersAndDialogsFragment) target).presenter = (OrdersAndDialogsPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            // Each call builds a new presenter, and that presenter's constructor performs its own
            // dependency injection.
            return new OrdersAndDialogsPresenter();
        }
    }
}
