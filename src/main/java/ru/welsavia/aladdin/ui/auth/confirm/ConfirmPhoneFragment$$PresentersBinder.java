/*
 * Tells the MVP library how to create ConfirmPhoneFragment's presenter and store it in the
 * fragment. getPresenterFields returns one field description, and the library calls its
 * providePresenter and bind methods to fill the fragment's presenter field.
 */
package ru.welsavia.aladdin.ui.auth.confirm;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ConfirmPhoneFragment$$PresentersBinder extends PresenterBinder<ConfirmPhoneFragment> {

  @Override
  public List<PresenterField<?, ? super ConfirmPhoneFragment>> getPresenterFields() {
    List<PresenterField<?, ? super ConfirmPhoneFragment>> presenters = new ArrayList<>();
    // Exactly one entry, matching the fragment's single @InjectPresenter field.
    presenters.add(new presenterBinder());
    return presenters;
  }

  public class presenterBinder extends PresenterField {

    public presenterBinder() {
      // Declares a LOCAL presenter of class ConfirmPhonePresenter, with null for the other two
      // arguments.
      super(null, PresenterType.LOCAL, null, ConfirmPhonePresenter.class);
    }

    /**
     * Both casts assume a ConfirmPhoneFragment and a ConfirmPhonePresenter; any other type throws
     * ClassCastException.
     */
    @Override
    public void bind(Object delegated, MvpPresenter presenter) {
      ((ConfirmPhoneFragment) delegated).presenter = (ConfirmPhonePresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(Object delegated) {
      // Each call builds a new presenter, whose constructor injects its own dependencies.
      return new ConfirmPhonePresenter();
    }
  }
}
