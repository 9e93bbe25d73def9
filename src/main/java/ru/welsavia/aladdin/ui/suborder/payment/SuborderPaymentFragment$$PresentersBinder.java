/*
 * Tells the Moxy framework how to create and attach the presenter of SuborderPaymentFragment.
 * getPresenterFields returns a single field descriptor. The framework calls its providePresenter
 * to build a new SuborderPaymentPresenter, then calls bind to store that presenter in the
 * fragment's package-private presenter field.
 */
package ru.welsavia.aladdin.ui.suborder.payment;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class SuborderPaymentFragment$$PresentersBinder extends PresenterBinder<SuborderPaymentFragment> {
    @Override
    public List<PresenterField<?, ? super SuborderPaymentFragment>> getPresenterFields() {
        ArrayList<PresenterField<?, ? super SuborderPaymentFragment>> presenters = new ArrayList<>();

        presenters.add(new presenterBinder());

        return presenters;
    }

    public class presenterBinder extends PresenterField {
        public presenterBinder() {
            // The LOCAL type with a null tag and group ties the presenter to this fragment rather
            // than sharing it; SuborderPaymentPresenter.class identifies which presenter is bound.
            super(null, PresenterType.LOCAL, null, SuborderPaymentPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((SuborderPaymentFragment)target).presenter = (SuborderPaymentPresenter)presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            return new SuborderPaymentPresenter();
        }
    }
}
