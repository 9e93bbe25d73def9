/*
 * Tells the MVP library how to supply the fragment's presenter: getPresenterFields returns one
 * field descriptor whose providePresenter builds an AuthUserInfoPresenter and whose bind writes it
 * into the fragment's presenter field.
 */
package ru.welsavia.aladdin.ui.auth.user_info;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Binder for Presenter.
 */
public class AuthUserInfoFragment$$PresentersBinder extends PresenterBinder<AuthUserInfoFragment> {
    @Override
     public List<PresenterField<?, ? super AuthUserInfoFragment>> getPresenterFields() {
        List<PresenterField<?, ? super AuthUserInfoFragment>> presenters = new ArrayList<PresenterField<?, ? super AuthUserInfoFragment>>();

        presenters.add(new presenterBinder());
        return presenters;
    }

    /**
     * Presenter Binder.
     * <br>Nested class for accessing to presenter of related <b>delegated</b> view
     */
    public class presenterBinder extends PresenterField {
        public presenterBinder() {
            // Registers the presenter as LOCAL type for AuthUserInfoPresenter.class, with the
            // other arguments left null.
            super(null, PresenterType.LOCAL, null, AuthUserInfoPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((AuthUserInfoFragment) target).presenter = (AuthUserInfoPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            return new AuthUserInfoPresenter();
        }
    }
}
