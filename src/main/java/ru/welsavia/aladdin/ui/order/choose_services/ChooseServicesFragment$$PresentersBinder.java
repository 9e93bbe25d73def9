/*
 * Moxy binder that tells the delegate which presenter ChooseServicesFragment needs, how to create
 * it, and how to put it into the fragment's presenter field.
 */
package ru.welsavia.aladdin.ui.order.choose_services;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

// Generated code from Moxy. Do not modify!
public class ChooseServicesFragment$$PresentersBinder extends PresenterBinder<ChooseServicesFragment> {
  @Override
  public List<PresenterField<?, ? super ChooseServicesFragment>> getPresenterFields() {
    List<PresenterField<?, ? super ChooseServicesFragment>> presenters = new ArrayList<>();
    presenters.add(new presenterBinder());
    return presenters;
  }

  public class presenterBinder extends PresenterField {
    public presenterBinder() {
      // Registers one LOCAL presenter of type ChooseServicesPresenter.
      super(null, PresenterType.LOCAL, null, ChooseServicesPresenter.class);
    }

    /**
     * The casts are unchecked: target must be a ChooseServicesFragment and presenter a
     * ChooseServicesPresenter.
     */
    @Override
    public void bind(Object target, MvpPresenter presenter) {
      ((ChooseServicesFragment) target).presenter = (ChooseServicesPresenter) presenter;
    }

    /**
     * Returns a fresh presenter on each call; its constructor injects its own dependencies.
     */
    @Override
    public MvpPresenter<?> providePresenter(Object delegated) {
      return new ChooseServicesPresenter();
    }
  }
}
