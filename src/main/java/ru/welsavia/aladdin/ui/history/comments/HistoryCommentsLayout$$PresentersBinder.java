/*
 * Moxy binder that tells the MVP delegate how to create, tag and assign the single
 * CommentsPresenter of HistoryCommentsLayout. It exposes one LOCAL presenter field. Creation goes
 * through the layout's @ProvidePresenter method and the lookup key through its
 * @ProvidePresenterTag method, and bind writes the result into the layout's package-private field.
 */
package ru.welsavia.aladdin.ui.history.comments;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import ru.welsavia.aladdin.ui.comments.CommentsPresenter;

public class HistoryCommentsLayout$$PresentersBinder extends PresenterBinder<HistoryCommentsLayout> {
    @Override
    public List<PresenterField<?, ? super HistoryCommentsLayout>> getPresenterFields() {
        List<PresenterField<?, ? super HistoryCommentsLayout>> presenters = new ArrayList<>();
        presenters.add(new presenterBinder());
        return presenters;
    }

    public class presenterBinder extends PresenterField {
        public presenterBinder() {
            // No fixed tag is given here; getTag supplies one per layout instance.
            super(null, PresenterType.LOCAL, null, CommentsPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((HistoryCommentsLayout) target).presenter = (CommentsPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            // Delegates creation to the layout, which builds the presenter for its current user
            // id.
            return ((HistoryCommentsLayout) delegated).provideCommentsPresenter();
        }

        @Override
        public String getTag(Object delegated) {
            // The tag is the layout's user id as text, so setUserId must have run before the
            // delegate binds presenters.
            return String.valueOf(((HistoryCommentsLayout) delegated).provideCommentsPresenterTag());
        }
    }
}
