package ru.welsavia.aladdin.ui.main;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class MainFragment$$PresentersBinder extends PresenterBinder<MainFragment> {
    @Override
    public List<PresenterField<?, ? super MainFragment>> getPresenterFields() {
        List<PresenterField<?, ? super MainFragment>> presenters = new ArrayList<>();

        presenters.add(new presenterBinder());

        return presenters;
    }


    public class presenterBinder extends PresenterField {
        public presenterBinder() {
            super(null, PresenterType.LOCAL, null, MainPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((MainFragment) target).presenter = (MainPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            return new MainPresenter();
        }
    }

}
