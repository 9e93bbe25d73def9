/*
 * Tells the Moxy MVP framework how to supply ChatFragment's presenter: getPresenterFields returns
 * one field descriptor, whose providePresenter builds a fresh ChatPresenter and whose bind writes
 * that instance into the fragment's package-visible presenter field.
 */
package ru.welsavia.aladdin.ui.chat;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment$$PresentersBinder extends PresenterBinder<ChatFragment> {

    @Override
    public List<PresenterField<?, ? super ChatFragment>> getPresenterFields() {
        List<PresenterField<?, ? super ChatFragment>> presenters = new ArrayList<>();
        presenters.add(new presenterBinder());
        return presenters;
    }

    public class presenterBinder extends PresenterField {
        public presenterBinder() {
            // Declares the presenter as LOCAL, with no explicit tag or presenter id, and of class
            // ChatPresenter.
            super(null, PresenterType.LOCAL, null, ChatPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((ChatFragment) target).presenter = (ChatPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            return new ChatPresenter();
        }
    }
}
