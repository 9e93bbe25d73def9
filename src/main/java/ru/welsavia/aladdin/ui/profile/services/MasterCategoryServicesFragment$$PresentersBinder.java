/*
 * Tells the MVP library how to fill the fragment's presenter field. It returns one LOCAL presenter
 * entry for MasterCategoryServicesPresenter. That entry asks the fragment to build the presenter
 * and then writes the result back into the fragment.
 */
package ru.welsavia.aladdin.ui.profile.services;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class MasterCategoryServicesFragment$$PresentersBinder extends PresenterBinder<MasterCategoryServicesFragment> {

    public class presenterBinder extends PresenterField
    {
        public presenterBinder()
        {
            super(null, PresenterType.LOCAL, null, MasterCategoryServicesPresenter.class);

        }

        /**
         * The casts rely on the presenter class given to the super constructor. The field is
         * package-private, so this class must stay in the same package as the fragment.
         */
        @Override
        public void bind(Object target, MvpPresenter presenter)
        {
            ((MasterCategoryServicesFragment) target).presenter = (MasterCategoryServicesPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated)
        {return ((MasterCategoryServicesFragment) delegated).provideMasterCategoryServicesPresenter();
        }
    }


    @Override
    public List<PresenterField<?, ? super MasterCategoryServicesFragment>> getPresenterFields()
    {
        // Each call builds a new list and a new field entry.
        List<PresenterField<?, ? super MasterCategoryServicesFragment>> presenters = new ArrayList<>();

        presenters.add(new presenterBinder());
        return presenters;
    }
}
