/*
 * Declares the map screen calls for a route to an order: drawing the route, progress, travel mode,
 * address, time values and the visibility of fields and buttons, each with the state strategy its
 * calls follow.
 */
package ru.welsavia.aladdin.ui.order.route_to_order;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.google.android.gms.maps.model.LatLng;

import java.util.Date;

import ru.welsavia.aladdin.model.route.Route;
import ru.welsavia.aladdin.ui.map.base.BaseMapView;

/**
 * Methods without their own annotation use AddToEndSingleStrategy, keeping only the latest call of
 * each for replay.
 */
@StateStrategyType(value = AddToEndSingleStrategy.class)
public interface RouteToOrderView extends BaseMapView {

	/**
	 * The picker methods use SkipStrategy instead, so opening or closing the picker is never
	 * replayed.
	 */
	@StateStrategyType(value = SkipStrategy.class)
	void showTravelModePicker(TravelMode selectedMod);

	@StateStrategyType(value = SkipStrategy.class)
	void hideTravelModePicker();

	void showRoute(Route route, LatLng myLocation, LatLng destination);

	void showProgress();

	void hideProgress();

	void showTravelMode(TravelMode mode);

	void showAddress(String address);

	void showTimeForRoad(long timeInSeconds);

	void showTravelTime(long timeInSeconds);

	void showExpectedArrivalTime(Date dateArrival);

	void setTimeForRoadVisibility(boolean visible);

	void setTravelTimeVisibility(boolean visible);

	void setExpectedArrivalTimeVisibility(boolean visible);

	void setGoToClientButtonVisibility(boolean visible);

	void setStartWorkButtonVisibility(boolean visible);

	void setCancelOrderButtonVisibility(boolean visible);
}
