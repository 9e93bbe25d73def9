/*
 * Describes to the MVP library the single presenter that DialogPreloadFragment holds. The one
 * field descriptor in the returned list builds a new DialogPreloadPresenter when asked and writes
 * it into the fragment's presenter field.
 */
package ru.welsavia.aladdin.ui.chat.dialog_preload;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class DialogPreloadFragment$$PresentersBinder extends PresenterBinder<DialogPreloadFragment> {

    @Override
    public List<PresenterField<?, ? super DialogPreloadFragment>> getPresenterFields() {
        List<PresenterField<?, ? super DialogPreloadFragment>> pr = new ArrayList<>();
        pr.add(new presenterBinder());
        return pr;
    }

    public class presenterBinder extends PresenterField {

        public presenterBinder() {
            // Registers the presenter as PresenterType.LOCAL of class DialogPreloadPresenter,
            // leaving the two nullable constructor options unset.
            super(null, PresenterType.LOCAL, null, DialogPreloadPresenter.class);
        }

        @Override
        public void bind(Object o, MvpPresenter presenter) {
            ((DialogPreloadFragment) o).presenter = (DialogPreloadPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            // Ignores the delegated object; every call yields a fresh presenter whose constructor
            // pulls its own dependencies.
            return new DialogPreloadPresenter();
        }
    }

}
