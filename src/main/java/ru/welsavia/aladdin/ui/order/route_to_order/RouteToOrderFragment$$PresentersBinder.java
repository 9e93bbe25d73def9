/*
 * Tells the MVP library which presenters RouteToOrderFragment holds, and how to create each one
 * and assign it to the fragment. getPresenterFields returns two field descriptors, one for each
 * presenter. Each descriptor declares a local presenter with no tag. The library calls
 * providePresenter to create the instance and then bind to write it into the fragment's
 * non-private field.
 */
package ru.welsavia.aladdin.ui.order.route_to_order;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import ru.welsavia.aladdin.ui.places.AutocompletePlacesPresenter;

public class RouteToOrderFragment$$PresentersBinder extends PresenterBinder<RouteToOrderFragment> {

    public RouteToOrderFragment$$PresentersBinder() {
    }

    @Override
    public List<PresenterField<?, ? super RouteToOrderFragment>> getPresenterFields() {

        // The list holds the autocomplete binder first and the route binder second. Each call
        // builds new descriptor objects.
        List<PresenterField<?, ? super RouteToOrderFragment>> presenters = new ArrayList<>();
        presenters.add(new RouteToOrderFragment$$PresentersBinder.autocompletePlacesPresenterBinder());
        presenters.add(new RouteToOrderFragment$$PresentersBinder.presenterBinder());

        return presenters;
    }

    public class presenterBinder extends PresenterField {

        public presenterBinder() {
            // The arguments are a null tag, the LOCAL type, a null presenter id and the presenter
            // class. providePresenter builds a RouteToOrderPresenter with no arguments, so the
            // client is supplied later by the fragment's onCreate.
            super((String)null, PresenterType.LOCAL, null, RouteToOrderPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            RouteToOrderFragment targetObject = (RouteToOrderFragment)target;
            // The casts expect the fragment as target and the presenter created by this
            // descriptor. The field must stay non-private for this direct write.
            targetObject.presenter = (RouteToOrderPresenter)presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            return new RouteToOrderPresenter();
        }
    }

    public class autocompletePlacesPresenterBinder extends PresenterField {

        public autocompletePlacesPresenterBinder() {
            super((String)null, PresenterType.LOCAL, null, AutocompletePlacesPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            RouteToOrderFragment targetObject = (RouteToOrderFragment)target;
            // This mirrors presenterBinder, but for the fragment's autocompletePlacesPresenter
            // field.
            targetObject.autocompletePlacesPresenter = (AutocompletePlacesPresenter)presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            return new AutocompletePlacesPresenter();
        }
    }
}
