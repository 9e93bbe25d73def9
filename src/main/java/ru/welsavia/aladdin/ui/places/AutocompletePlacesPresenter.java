/*
 * Turns typed search text into place suggestions, biased toward an optional target location. Text
 * changes and location changes both feed one BehaviorRelay. After the first view attaches, a
 * debounced subscription hands the latest text to loadPlaces, which queries PlacesModel within
 * bounds built from that location. onDestroy releases both subscriptions.
 */
package ru.welsavia.aladdin.ui.places;

import com.arellomobile.mvp.InjectViewState;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.places.Place;
import ru.welsavia.aladdin.model.places.PlacesModel;
import ru.welsavia.aladdin.ui.base.BaseMvpPresenter;
import ru.welsavia.aladdin.util.RxUtils;

import rx.Subscription;

import timber.log.Timber;

@InjectViewState
public class AutocompletePlacesPresenter extends BaseMvpPresenter<AutocompletePlacesView> {
	/**
	 * Fallback used when no target is set: bounds collapsed to the single point (0, 0).
	 */
	private static final LatLngBounds DEFAULT_LAT_LNG_BOUNDS = new LatLngBounds.Builder().include(new LatLng(0, 0)).build();
	/**
	 * Debounce window in milliseconds: typing "Mo", "Mos", "Mosc" with gaps under 250 ms loads
	 * only "Mosc".
	 */
	private static final int AUTOCOMPLETE_TIMEOUT = 250;

	@Inject
	PlacesModel placesModel;

	private Subscription autocompletePlacesSubscription;
	private Subscription searchStringRelaySubscription;
	/**
	 * Keeps the latest text so setTargetLocation can replay it; its value stays null until the
	 * first searchStringChange.
	 */
	private BehaviorRelay<String> searchStringChangeRelay = BehaviorRelay.create();
	private LatLng targetLocation;

	public AutocompletePlacesPresenter() {
		ComponentHolder.getInstance().getAppComponent().inject(this);
	}

	@Override
	protected void onFirstViewAttach() {
		super.onFirstViewAttach();
		init();
	}

	private void init() {
		// Text pushed before the first view attaches waits in the relay and is emitted once this
		// subscribes.
		searchStringRelaySubscription = searchStringChangeRelay.debounce(AUTOCOMPLETE_TIMEOUT, TimeUnit.MILLISECONDS)
		                                                       .compose(RxUtils.applySchedulers())
		                                                       .subscribe(this::loadPlaces,
		                                                                  throwable -> Timber.wtf(throwable.toString()));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (autocompletePlacesSubscription != null) {
			autocompletePlacesSubscription.unsubscribe();
		}

		if (searchStringRelaySubscription != null) {
			searchStringRelaySubscription.unsubscribe();
		}
	}

	public void searchStringChange(String locationName) {
		searchStringChangeRelay.call(locationName);
	}

	public void setTargetLocation(LatLng targetLocation) {
		this.targetLocation = targetLocation;
		// re-run the current search against the new location
		searchStringChangeRelay.call(searchStringChangeRelay.getValue());
	}

	public void choosePlace(Place place) {
		getViewState().resetAutocompleteData();
	}

	/**
	 * Null or empty text clears the list without a query; otherwise the earlier request is dropped
	 * so an older response cannot overwrite newer results.
	 */
	final void loadPlaces(String locationName) {
		if (locationName == null || locationName.isEmpty()) {
			getViewState().showAutocompletePlaces(Collections.emptyList());
		} else {
			if (autocompletePlacesSubscription != null) {
				autocompletePlacesSubscription.unsubscribe();
			}
			autocompletePlacesSubscription = placesModel.loadPlaces(locationName, buildLatLngBounds())
			                                            .subscribe(places -> getViewState().showAutocompletePlaces(
					                                            places),
			                                                       throwable -> Timber.e("Get places error: %s", throwable));
		}
	}

	private LatLngBounds buildLatLngBounds() {
		LatLngBounds bounds = DEFAULT_LAT_LNG_BOUNDS;
		if (targetLocation != null) {
			double latitude = targetLocation.latitude;
			double longitude = targetLocation.longitude;
			// Spans 0.05 degrees each way: a target at (55.75, 37.62) gives corners (55.70, 37.57)
			// and (55.80, 37.67).
			bounds = new LatLngBounds(new LatLng(latitude - 0.05, longitude - 0.05),
			                          new LatLng(latitude + 0.05, longitude + 0.05));
		}
		return bounds;
	}
}
