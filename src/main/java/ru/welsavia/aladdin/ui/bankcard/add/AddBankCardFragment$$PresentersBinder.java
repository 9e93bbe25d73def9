/*
 * Tells the MVP library how to fill AddBankCardFragment's presenter field. Its single binder entry
 * declares a LOCAL AddBankCardPresenter, creates it with the no-argument constructor and assigns
 * it to the fragment.
 */
package ru.welsavia.aladdin.ui.bankcard.add;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class AddBankCardFragment$$PresentersBinder extends PresenterBinder<AddBankCardFragment> {
    @Override
    public List<PresenterField<?, ? super AddBankCardFragment>> getPresenterFields() {
        List<PresenterField<?, ? super AddBankCardFragment>> presenters = new ArrayList<>();

        presenters.add(new presenterBinder());

        return presenters;
    }

    public class presenterBinder extends PresenterField {
        public presenterBinder() {
            super(null, PresenterType.LOCAL, null, AddBankCardPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((AddBankCardFragment) target).presenter = (AddBankCardPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            // The delegated object is ignored; each call builds a new presenter.
            return new AddBankCardPresenter();
        }
    }
}
