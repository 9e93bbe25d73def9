/*
 * Moxy binder for OrderPaymentFragment's @InjectPresenter field: it lists one presenter field,
 * whose providePresenter builds an OrderPaymentPresenter with its no-argument constructor and
 * whose bind writes it into the fragment.
 */
package ru.welsavia.aladdin.ui.order.payment;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class OrderPaymentFragment$$PresentersBinder extends PresenterBinder<OrderPaymentFragment> {
    @Override
    public List<PresenterField<?, ? super OrderPaymentFragment>> getPresenterFields() {
        // A new list on each call, holding the single field.
        List<PresenterField<?, ? super OrderPaymentFragment>> presenters = new ArrayList<>();

        presenters.add(new presenterBinder());

        return presenters;
    }

    public class presenterBinder extends PresenterField {
        public presenterBinder() {
            // PresenterType.LOCAL ties the presenter to this fragment instead of to Moxy's global
            // store.
            super(null, PresenterType.LOCAL, null, OrderPaymentPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((OrderPaymentFragment) target).presenter = (OrderPaymentPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            return new OrderPaymentPresenter();
        }
    }
}
