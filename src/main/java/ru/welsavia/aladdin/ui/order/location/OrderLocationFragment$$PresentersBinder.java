/*
 * Moxy binder for the @InjectPresenter field of OrderLocationFragment: it lists one presenter
 * field, whose providePresenter makes the presenter and whose bind stores it in the fragment.
 */
package ru.welsavia.aladdin.ui.order.location;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class OrderLocationFragment$$PresentersBinder extends PresenterBinder<OrderLocationFragment> {
    @Override
    public List<PresenterField<?, ? super OrderLocationFragment>> getPresenterFields() {
        List<PresenterField<?, ? super OrderLocationFragment>> presenters = new ArrayList<>();

        presenters.add(new presenterBinder());

        return presenters;
    }

    public class presenterBinder extends PresenterField {
        public presenterBinder() {
            // PresenterType.LOCAL ties the presenter to this fragment rather than to Moxy's global
            // store.
            super(null, PresenterType.LOCAL, null, OrderLocationPresenter.class);
        }

        /**
         * The casts require target to be an OrderLocationFragment and the presenter to be an
         * OrderLocationPresenter.
         */
        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((OrderLocationFragment) target).presenter = (OrderLocationPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            return new OrderLocationPresenter();
        }
    }
}
