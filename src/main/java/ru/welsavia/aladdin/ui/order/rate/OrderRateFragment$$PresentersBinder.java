/*
 * Tells the MVP library how to create the presenter of OrderRateFragment and how to assign it. The
 * single LOCAL presenter field is built fresh by providePresenter and written into the fragment's
 * package-private presenter field by bind.
 */
package ru.welsavia.aladdin.ui.order.rate;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class OrderRateFragment$$PresentersBinder extends PresenterBinder<OrderRateFragment> {
    @Override
    public List<PresenterField<?, ? super OrderRateFragment>> getPresenterFields() {

        // The list has one entry because the fragment has a single injected presenter.
        List<PresenterField<?, ? super OrderRateFragment>> presenters = new ArrayList<>(1);
        presenters.add(new OrderRateFragment$$PresentersBinder.presenterBinder());

        return presenters;
    }

    public class presenterBinder extends PresenterField {
        public presenterBinder() {
            // LOCAL ties the presenter to this fragment rather than sharing it between screens.
            super(null, PresenterType.LOCAL, null, OrderRatePresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((OrderRateFragment)target).presenter = (OrderRatePresenter)presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            // The presenter is built with no arguments; its order info arrives afterwards through
            // setOrderRateInfo in the fragment's onCreate.
            return new OrderRatePresenter();
        }
    }
}
