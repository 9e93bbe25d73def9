/*
 * Tells the Moxy framework how to supply AuthPhoneFragment with its presenter. getPresenterFields
 * returns a single descriptor, which builds a new AuthPhonePresenter and assigns it to the
 * fragment's presenter field.
 */
package ru.welsavia.aladdin.ui.auth.phone;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class AuthPhoneFragment$$PresentersBinder extends PresenterBinder<AuthPhoneFragment> {
    @Override
    public List<PresenterField<?, ? super AuthPhoneFragment>> getPresenterFields() {
        List<PresenterField<?, ? super AuthPhoneFragment>> presenters = new ArrayList<>();
        presenters.add(new presenterBinder());
        return presenters;
    }

    public class presenterBinder extends PresenterField {
        public presenterBinder() {
            // A null tag, LOCAL type and no id tie the presenter to this fragment instance rather
            // than sharing it under a tag; the last argument names the class to build.
            super(null, PresenterType.LOCAL, null, AuthPhonePresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((AuthPhoneFragment) target).presenter = (AuthPhonePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            return new AuthPhonePresenter();
        }
    }
}
