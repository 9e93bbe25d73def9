/*
 * Connects HistoryOrdersLayout to its presenter for the Moxy MVP library. getPresenterFields
 * reports a single field. For that field, providePresenter builds a new HistoryOrdersPresenter,
 * and bind stores the instance Moxy passes back into the layout's presenter field.
 */
package ru.welsavia.aladdin.ui.history.orders;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class HistoryOrdersLayout$$PresentersBinder extends PresenterBinder<HistoryOrdersLayout> {
    @Override
    public List<PresenterField<?, ? super HistoryOrdersLayout>> getPresenterFields() {
        List<PresenterField<?, ? super HistoryOrdersLayout>> presenters = new ArrayList<>();
        presenters.add(new presenterBinder());
        return presenters;
    }
    /**
     * Registered with PresenterType.LOCAL for the HistoryOrdersPresenter class; bind casts both
     * the target and the presenter to those concrete types.
     */
    public class presenterBinder extends PresenterField {
        public presenterBinder() {
            super(null, PresenterType.LOCAL, null, HistoryOrdersPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((HistoryOrdersLayout) target).presenter = (HistoryOrdersPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            return new HistoryOrdersPresenter();
        }
    }


}
