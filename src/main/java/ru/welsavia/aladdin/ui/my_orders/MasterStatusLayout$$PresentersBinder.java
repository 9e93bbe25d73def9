/*
 * Gives the MVP library one presenter field for MasterStatusLayout, so a MasterStatusInfoPresenter
 * is created for the layout and stored in its presenter field.
 */
package ru.welsavia.aladdin.ui.my_orders;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class MasterStatusLayout$$PresentersBinder extends PresenterBinder<MasterStatusLayout> {

    @Override
    public List<PresenterField<?, ? super MasterStatusLayout>> getPresenterFields() {
        List<PresenterField<?, ? super MasterStatusLayout>> presenters = new ArrayList<>();
        presenters.add(new presenterBinder());
        return presenters;
    }

    public class presenterBinder extends PresenterField {
        public presenterBinder() {
            // LOCAL scope means the presenter belongs to this view's own delegate and is not
            // shared with other views.
            super(null, PresenterType.LOCAL, null, MasterStatusInfoPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((MasterStatusLayout) target).presenter = (MasterStatusInfoPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            // The argument is ignored, and each call builds a new presenter.
            return new MasterStatusInfoPresenter();
        }
    }

}
