/*
 * Tells the MVP library how to supply ProfileFragment's presenter. getPresenterFields returns one
 * field descriptor of LOCAL type for ProfilePresenter. The library calls providePresenter on that
 * descriptor to create the instance and then bind to write it into the fragment's presenter field.
 */
package ru.welsavia.aladdin.ui.profile;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment$$PresentersBinder extends PresenterBinder<ProfileFragment> {

    @Override
    public List<PresenterField<?, ? super ProfileFragment>> getPresenterFields() {
        List<PresenterField<?, ? super ProfileFragment>> presenters = new ArrayList<>();
        presenters.add(new presenterBinder());
        return presenters;
    }

    public class presenterBinder extends PresenterField {
        public presenterBinder() {
            super(null, PresenterType.LOCAL, null, ProfilePresenter.class);
        }

        /**
         * Assigns the field directly, which relies on ProfileFragment.presenter not being private.
         */
        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((ProfileFragment) target).presenter = (ProfilePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            // A new presenter is built on every call; the library decides when to call it.
            return new ProfilePresenter();
        }
    }
}
