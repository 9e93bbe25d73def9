/*
 * Tells the MVP library how to create and attach the presenter for ChooseCategoryFragment.
 * getPresenterFields returns a single field descriptor. Its providePresenter builds a new
 * ChooseCategoryPresenter, and its bind stores that presenter in the fragment's presenter field.
 */
package ru.welsavia.aladdin.ui.profile.edit.categories;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ChooseCategoryFragment$$PresentersBinder extends PresenterBinder<ChooseCategoryFragment> {
    public class presenterBinder extends PresenterField {
        public presenterBinder() {
            // LOCAL scope ties the presenter to this fragment rather than sharing it; the
            // presenter class is what the descriptor is keyed on.
            super(null, PresenterType.LOCAL, null, ChooseCategoryPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((ChooseCategoryFragment) target).presenter = (ChooseCategoryPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            return new ChooseCategoryPresenter();
        }
    }

    @Override
    public List<PresenterField<?, ? super ChooseCategoryFragment>> getPresenterFields() {
        List<PresenterField<?, ? super ChooseCategoryFragment>> presenters = new ArrayList<>();
        presenters.add(new presenterBinder());
        return presenters;
    }
}
