package ru.welsavia.aladdin.ui.order.location;

import com.arellomobile.mvp.InjectViewState;

import ru.welsavia.aladdin.ui.map.base.BaseMapPresenter;
import ru.welsavia.aladdin.ui.map.base.BaseMapView;
import ru.welsavia.aladdin.ui.navigation.Transition;

/**
 * Follows the phone's location on the map and hands it on as the place where the master is to
 * come.
 */
@InjectViewState
public class OrderLocationPresenter extends BaseMapPresenter<BaseMapView> {

    /**
     * Before the first fix there is no location to hand on, so the click does nothing.
     */
    void chooseLocationButtonClick() {
        if (myLocation != null) {
            // Carries the location only. OrderActivity adds the order from the current fragment.
            navigator.navigateTo(new Transition("choose_location_result", myLocation));
        }
    }
}
