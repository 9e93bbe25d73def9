/*
 * Lets Moxy discover the fragment's single presenter field. getPresenterFields hands back one
 * field descriptor, which Moxy uses to ask the fragment for a new presenter and then to store that
 * presenter in the fragment's presenter field.
 */
package ru.welsavia.aladdin.ui.profile.edit.categories.services;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells Moxy to fill the fragment's presenter field, creating it through
 * provideEditServicesPresenter.
 */
public class EditServicesFragment$$PresentersBinder extends PresenterBinder<EditServicesFragment> {

    public class presenterBinder extends PresenterField {
        public presenterBinder() {
            // A null tag and a null id leave the naming to Moxy, and LOCAL ties the presenter to
            // this fragment's delegate instead of sharing it.
            super((String)null, PresenterType.LOCAL, null, EditServicesPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((EditServicesFragment) target).presenter = (EditServicesPresenter)presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            return ((EditServicesFragment) delegated).provideEditServicesPresenter();
        }
    }

    @Override
    public List<PresenterField<?, ? super EditServicesFragment>> getPresenterFields() {
        List<PresenterField<?, ? super EditServicesFragment>> presenters = new ArrayList<>();
        presenters.add(new presenterBinder());
        return presenters;
    }
}
