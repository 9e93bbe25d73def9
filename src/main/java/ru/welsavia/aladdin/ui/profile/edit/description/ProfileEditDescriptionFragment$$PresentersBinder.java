/*
 * Tells the presenter library which presenter the fragment holds and how to make it.
 * getPresenterFields returns a single descriptor, whose providePresenter builds a new
 * ProfileEditDescriptionPresenter and whose bind stores it in the fragment's presenter field.
 */
package ru.welsavia.aladdin.ui.profile.edit.description;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ProfileEditDescriptionFragment$$PresentersBinder extends PresenterBinder<ProfileEditDescriptionFragment> {
    @Override
    public List<PresenterField<?, ? super ProfileEditDescriptionFragment>> getPresenterFields() {
        List<PresenterField<?, ? super ProfileEditDescriptionFragment>> presenters = new ArrayList<>();
        presenters.add(new presenterBinder());
        return presenters;
    }

    public class presenterBinder extends  PresenterField {
        public presenterBinder() {
            super(null, PresenterType.LOCAL, null, ProfileEditDescriptionPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((ProfileEditDescriptionFragment) target).presenter = (ProfileEditDescriptionPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            return new ProfileEditDescriptionPresenter();
        }
    }
}
