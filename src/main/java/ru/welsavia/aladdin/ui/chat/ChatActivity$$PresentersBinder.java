/*
 * Moxy presenter binder for ChatActivity. It declares one presenter field, which creates a
 * CreateOrderPresenter and writes it into the activity's presenter field.
 */
package ru.welsavia.aladdin.ui.chat;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import ru.welsavia.aladdin.ui.order.create.CreateOrderPresenter;

public class ChatActivity$$PresentersBinder extends PresenterBinder<ChatActivity> {
    public class presenterBinder extends PresenterField {
        public presenterBinder() {
            // PresenterType.LOCAL scopes the presenter to this activity's own delegate, not to a
            // global store.
            super(null, PresenterType.LOCAL, null, CreateOrderPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((ChatActivity) target).presenter = (CreateOrderPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            // Moxy calls this only when it holds no stored presenter for the field, so a fresh
            // CreateOrderPresenter is made each time.
            return new CreateOrderPresenter();
        }
    }

    @Override
    public List<PresenterField<?, ? super ChatActivity>> getPresenterFields() {
        List<PresenterField<?, ? super ChatActivity>> presenters = new ArrayList<>();
        // A new list and a new field object are built on every call.
        presenters.add(new presenterBinder());
        return presenters;
    }
}
