/*
 * Tells the MVP library how to build OrderPreloadFragment's presenter and store it in the
 * fragment. getPresenterFields returns one PresenterField for a LOCAL OrderPreloadPresenter. The
 * library calls providePresenter to create the presenter and bind to assign it to the fragment's
 * presenter field.
 */
package ru.welsavia.aladdin.ui.order.order_preload;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class OrderPreloadFragment$$PresentersBinder extends PresenterBinder<OrderPreloadFragment> {
    public class presenterBinder extends PresenterField {
        public presenterBinder() {
            // The two null arguments and PresenterType.LOCAL go straight to PresenterField, and
            // OrderPreloadPresenter.class names the type built.
            super(null, PresenterType.LOCAL, null, OrderPreloadPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((OrderPreloadFragment) target).presenter = (OrderPreloadPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            // A plain constructor call, because the presenter injects its own dependencies. The
            // delegated argument is ignored.
            OrderPreloadPresenter presenter = new OrderPreloadPresenter();
            return presenter;
        }
    }

    @Override
    public List<PresenterField<?, ? super OrderPreloadFragment>> getPresenterFields() {
        // A new list holding exactly one field is built on every call.
        List<PresenterField<?, ? super OrderPreloadFragment>> presenters =
                new ArrayList<PresenterField<?, ? super OrderPreloadFragment>>();
        presenters.add(new presenterBinder());
        return presenters;
    }
}
