/*
 * Tells the MVP library how to fill ActivationFragment's presenter field: it lists one presenter
 * field, whose binder creates an ActivationPresenter and assigns it to the fragment.
 */
package ru.welsavia.aladdin.ui.activation;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ActivationFragment$$PresentersBinder extends PresenterBinder<ActivationFragment> {
    @Override
    public List<PresenterField<?, ? super ActivationFragment>> getPresenterFields() {
        List<PresenterField<?, ? super ActivationFragment>> presenters = new ArrayList<PresenterField<?, ? super ActivationFragment>>();
        presenters.add(new presenterBinder());
        return presenters;
    }

    public class presenterBinder extends PresenterField {
        public presenterBinder() {
            // The LOCAL type ties the presenter to this fragment, and the other arguments are left
            // null.
            super(null, PresenterType.LOCAL, null, ActivationPresenter.class);
        }

        @Override
        public void bind(Object delegated, MvpPresenter presenter) {
            ((ActivationFragment) delegated).presenter = (ActivationPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            // Each call creates a fresh presenter, which injects its own dependencies in its
            // constructor.
            return new ActivationPresenter();
        }
    }
}
