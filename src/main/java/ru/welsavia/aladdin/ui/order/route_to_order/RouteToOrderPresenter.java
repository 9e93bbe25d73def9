/*
 * Runs the screen that guides a user to a client's order. It keeps the client and their active
 * order, picks a destination, builds a route from the current location, and switches the view's
 * buttons and timers by order status. Shared fields order, travelMode and selectedPlaceLocation
 * are read by route building, the timer and the UI update. Each async job sits in its own
 * Subscription, which is cancelled when the job is restarted and released in onDestroy. setClient
 * has to run before the first view attach, because init only subscribes to order changes when a
 * client is already set.
 */
package ru.welsavia.aladdin.ui.order.route_to_order;

import com.arellomobile.mvp.InjectViewState;
import com.google.android.gms.maps.model.LatLng;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.api.model.Location;
import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.api.model.OrderStatus;
import ru.welsavia.aladdin.api.model.User;
import ru.welsavia.aladdin.api.request.SaveLocationRequest;
import ru.welsavia.aladdin.api.response.UpdateOrderResponse;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.ActiveOrdersModel;
import ru.welsavia.aladdin.model.places.Place;
import ru.welsavia.aladdin.model.route.Route;
import ru.welsavia.aladdin.model.route.RouteModel;
import ru.welsavia.aladdin.ui.map.base.BaseMapPresenter;
import ru.welsavia.aladdin.ui.navigation.Transition;
import ru.welsavia.aladdin.util.RxUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import timber.log.Timber;

@InjectViewState
public class RouteToOrderPresenter extends BaseMapPresenter<RouteToOrderView> {

    /**
     * Passed as the result limit to reverse geocoding. Only the first line of the first address is
     * shown.
     */
    private static final int MAX_ADDRESSES = 1;

    private User client;
    /**
     * Looked up again by client id on every active-orders emission and after each successful
     * status change. It stays null while the client has no active order.
     */
    private Order order;
    private TravelMode travelMode;
    /**
     * Set only by choosePlace, and not cleared here. Once set, it overrides the order and client
     * locations in getDestination.
     */
    private LatLng selectedPlaceLocation;

    @Inject
    ActiveOrdersModel activeOrdersModel;
    @Inject
    ServerApi api;
    @Inject
    RouteModel routeModel;
    @Inject
    ReactiveLocationProvider locationProvider;

    /**
     * Each async request keeps its own handle, so a repeat request cancels the previous one of the
     * same kind and onDestroy can release all of them.
     */
    private Subscription reverseGeocodeSubscription;
    private Subscription buildRouteSubscription;
    private Subscription getPlaceByIdSubscription;
    private Subscription activeOrdersSubscription;
    private Subscription goToClientSubscription;
    private Subscription timerSubscription;
    private Subscription startWorkSubscription;
    private Subscription saveUserLocationSubscription;

    public RouteToOrderPresenter() {
        // AUTO is the default mode until the user picks another, and it is what onFirstViewAttach
        // shows first.
        travelMode = TravelMode.AUTO;
        ComponentHolder.getInstance().getUserComponent().inject(this);
    }

    public void setClient(User client) {
        // The client must be non-null, because its id is read at once to find the current order.
        this.client = client;
        order = activeOrdersModel.findOrderForUser(client.getId());
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // The travel mode is shown before init, so the view has it even when no route can be built
        // yet.
        getViewState().showTravelMode(travelMode);
        init();
    }

    @Override
    public void onDestroy() {
        // Cancels every in-flight request so no callback reaches a destroyed view. Handles that
        // were never started are null and are skipped.
        super.onDestroy();

        if (buildRouteSubscription != null) {
            buildRouteSubscription.unsubscribe();
        }

        if (reverseGeocodeSubscription != null) {
            reverseGeocodeSubscription.unsubscribe();
        }

        if (getPlaceByIdSubscription != null) {
            getPlaceByIdSubscription.unsubscribe();
        }

        if (activeOrdersSubscription != null) {
            activeOrdersSubscription.unsubscribe();
        }

        if (goToClientSubscription != null) {
            goToClientSubscription.unsubscribe();
        }

        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
        }

        if (startWorkSubscription != null) {
            startWorkSubscription.unsubscribe();
        }

        if (saveUserLocationSubscription != null) {
            saveUserLocationSubscription.unsubscribe();
        }
    }

    private void init() {
        // Without a client there is no subscription to order changes, and the screen works only
        // from selectedPlaceLocation.
        if (client != null) {
            activeOrdersSubscription = activeOrdersModel.getActiveOrdersObservable().subscribe(orders -> {
                order = activeOrdersModel.findOrderForUser(client.getId());
                if (order != null) {
                    // ON_THE_WAY starts the elapsed-time timer. startTimer ignores repeat calls,
                    // so later emissions don't add timers.
                    if (order.getStatus() == OrderStatus.ON_THE_WAY) {
                        startTimer();

                    } else if (order.getStatus() == OrderStatus.IN_PROGRESS) {
                        // Once work is in progress, this screen hands over to the "order" screen
                        // with the current order.
                        navigator.navigateTo(new Transition("order", order));
                    }
                }

                // The UI is refreshed on every emission, including when the order has disappeared
                // (null).
                updateOrderUi();

            }, throwable -> Timber.wtf(throwable.toString()));
        }

        // This applies the order found in setClient right away, without waiting for the first
        // emission.
        updateOrderUi();
        LatLng destination = getDestination();

        if (destination != null) {
            // Only the address is resolved here. The route itself waits for the first location
            // update, because it needs myLocation.
            reverseGeocode(destination);
        }
    }

    void choosePlace(Place place) {
        if (getPlaceByIdSubscription != null) {
            getPlaceByIdSubscription.unsubscribe();
        }

        // A newer choice cancels the lookup still running for an earlier one.
        getPlaceByIdSubscription = locationProvider.getPlaceById(place.getId())
                .compose(RxUtils.applySchedulers())
                .subscribe(placeBuffer -> {
                    // An empty buffer leaves the destination unchanged. The buffer is released
                    // either way once this handler runs.
                    com.google.android.gms.location.places.Place googlePlace = placeBuffer.getCount() > 0 ? placeBuffer.get(0) : null;
                    if (googlePlace != null) {
                        selectedPlaceLocation = googlePlace.getLatLng();
                        reverseGeocode(googlePlace.getLatLng());
                        // Route loading comes after selectedPlaceLocation is set, so
                        // getDestination returns the new place.
                        loadRoute();
                    }
                    placeBuffer.release();
                }, throwable -> Timber.e("Get place error: %s", throwable));
    }

    private void reverseGeocode(LatLng latLng) {
        if (reverseGeocodeSubscription != null) {
            reverseGeocodeSubscription.unsubscribe();
        }
        reverseGeocodeSubscription = locationProvider.getReverseGeocodeObservable(latLng.latitude, latLng.longitude, MAX_ADDRESSES)
                .compose(RxUtils.applySchedulers())
                .subscribe(addresses -> {
                    // An empty result keeps whatever address was shown before.
                    if (!addresses.isEmpty()) {
                        getViewState().showAddress(addresses.get(0).getAddressLine(0));
                    }
                }, throwable -> Timber.e("Reverse geocode error: %s", throwable));
    }

    void changeTravelModeButtonClick() {
        getViewState().showTravelModePicker(travelMode);
    }

    void changeTravelMode(TravelMode travelMode) {
        this.travelMode = travelMode;
        getViewState().showTravelMode(travelMode);
        getViewState().hideTravelModePicker();

        // The route is rebuilt in the new mode. Nothing happens if the location or destination is
        // not yet known.
        loadRoute();
    }

    void goToClientButtonClick() {
        // This does nothing while there is no active order.
        if (order != null) {
            if (goToClientSubscription != null) {
                goToClientSubscription.unsubscribe();
            }

            goToClientSubscription = activeOrdersModel.goToClient(order.getId()).subscribe(new Subscriber<UpdateOrderResponse>() {
                @Override
                public void onStart() {
                    // Progress is shown when the subscription starts and hidden on completion or
                    // error, so a failure never leaves the spinner on.
                    getViewState().showProgress();
                }

                @Override
                public void onCompleted() {
                    getViewState().hideProgress();
                }

                @Override
                public void onError(Throwable e) {
                    getViewState().hideProgress();
                }

                @Override
                public void onNext(UpdateOrderResponse updateOrderResponse) {
                    // The updated order is re-read from the model rather than from the response,
                    // and the UI then follows the new status.
                    order = activeOrdersModel.findOrderForUser(client.getId());
                    updateOrderUi();
                }
            });
        }
    }

    void startWorkButtonClick() {
        // Same flow as goToClientButtonClick, but it requests the start-work transition.
        if (order != null) {
            if (startWorkSubscription != null) {
                startWorkSubscription.unsubscribe();
            }

            startWorkSubscription = activeOrdersModel.startWork(order.getId()).subscribe(new Subscriber<UpdateOrderResponse>() {
                @Override
                public void onStart() {
                    getViewState().showProgress();
                }

                @Override
                public void onCompleted() {
                    getViewState().hideProgress();
                }

                @Override
                public void onError(Throwable e) {
                    getViewState().hideProgress();
                }

                @Override
                public void onNext(UpdateOrderResponse updateOrderResponse) {
                    order = activeOrdersModel.findOrderForUser(client.getId());
                    updateOrderUi();
                }
            });
        }
    }

    @Override
    protected void onFirstLocationUpdate(LatLng location) {
        super.onFirstLocationUpdate(location);
        // Every location change rebuilds the route from the new position and reports the position
        // to the server. Each call cancels the previous request of its kind.
        loadRoute();
        saveUserLocation(location);
    }

    @Override
    protected void onLocationUpdate(LatLng location) {
        super.onLocationUpdate(location);
        loadRoute();
        saveUserLocation(location);
    }

    private void saveUserLocation(LatLng location) {
        if (saveUserLocationSubscription != null) {
            saveUserLocationSubscription.unsubscribe();
        }
        // Both success and failure are ignored. Only the latest position's request is kept alive.
        saveUserLocationSubscription = api.saveUserLocation(new SaveLocationRequest(new Location(location.latitude, location.longitude)))
                .compose(RxUtils.applySchedulers())
                .subscribe(baseResponse -> {

                }, throwable -> {

                });
    }

    private void startTimer() {
        // Only the first call starts the timer. Once started it runs until onDestroy.
        if (timerSubscription == null) {
            timerSubscription = Observable.interval(1, TimeUnit.SECONDS)
                    .compose(RxUtils.applySchedulers())
                    .subscribe(aLong -> getViewState().showTravelTime(
                            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - order.getDepartureDate().getTime())
                    ), throwable -> Timber.wtf(throwable.toString()));
        }
    }

    // Selected place first, then the order's destination, then the client's location.
    private LatLng getDestination() {
        // Returns null when no source is known, and callers treat that as nothing to route or
        // geocode.
        return selectedPlaceLocation != null
                ? selectedPlaceLocation
                : order != null && order.getDestination() != null
                ? new LatLng(order.getDestination().getLatitude(), order.getDestination().getLongitude())
                : client != null && client.getLocation() != null
                ? new LatLng(client.getLocation().getLatitude(), client.getLocation().getLongitude())
                : null;
    }

    private void loadRoute() {
        // myLocation comes from BaseMapPresenter and stays null until the first location update,
        // so earlier calls do nothing.
        if (myLocation != null) {
            LatLng destination = getDestination();

            if (destination == null) {
                return;
            }

            com.google.maps.model.TravelMode mode;
            switch (travelMode) {
                // Any mode not listed falls through to DRIVING.
                default:
                case AUTO:
                    mode = com.google.maps.model.TravelMode.DRIVING;
                    break;
                case WALK:
                    mode = com.google.maps.model.TravelMode.WALKING;
                    break;
                case TRANSPORT:
                    mode = com.google.maps.model.TravelMode.TRANSIT;
                    break;
            }

            // Cancelling the older request stops a stale route from arriving after, and
            // overwriting, the newer one.
            if (buildRouteSubscription != null) {
                buildRouteSubscription.unsubscribe();
            }
            buildRouteSubscription = routeModel.buildRoute(myLocation, destination, mode)
                    .subscribe(
                            this::showRoute,
                            throwable -> Timber.e("Error on build route: %s", throwable));
        }
    }

    final void showRoute(Route route) {
        getViewState().showRoute(route, route.getOrigin(), route.getDestination());
        getViewState().showTimeForRoad(route.getDurationInSeconds());
        // Arrival time is now plus the route duration. For example, 600 s gives now + 600,000 ms.
        // The long literal keeps the product in long arithmetic.
        getViewState().showExpectedArrivalTime(new Date(System.currentTimeMillis() + route.getDurationInSeconds() * 1000L));
    }

    private void updateOrderUi() {
        if (order != null) {
            // ACCEPTED shows the go-to-client button and the estimated road time.
            if (order.getStatus() == OrderStatus.ACCEPTED) {
                getViewState().setGoToClientButtonVisibility(true);
                getViewState().setStartWorkButtonVisibility(false);
                getViewState().setTimeForRoadVisibility(true);
                getViewState().setTravelTimeVisibility(false);
                getViewState().setExpectedArrivalTimeVisibility(false);

            } else if (order.getStatus() == OrderStatus.ON_THE_WAY) {
                getViewState().setGoToClientButtonVisibility(false);
                getViewState().setStartWorkButtonVisibility(true);
                getViewState().setTimeForRoadVisibility(false);
                getViewState().setTravelTimeVisibility(true);
                getViewState().setExpectedArrivalTimeVisibility(true);

            } else {
                getViewState().setGoToClientButtonVisibility(false);
                getViewState().setStartWorkButtonVisibility(false);
                getViewState().setTimeForRoadVisibility(false);
                getViewState().setTravelTimeVisibility(false);
                getViewState().setExpectedArrivalTimeVisibility(false);
            }
        } else {
            // With no order, only the road-time estimate stays visible. This is the only branch
            // that sets the cancel button, which it hides.
            getViewState().setGoToClientButtonVisibility(false);
            getViewState().setStartWorkButtonVisibility(false);
            getViewState().setTimeForRoadVisibility(true);
            getViewState().setTravelTimeVisibility(false);
            getViewState().setExpectedArrivalTimeVisibility(false);
            getViewState().setCancelOrderButtonVisibility(false);
        }
    }

    void onCancelOrderButtonClick() {
        // The current order is passed as it is and may be null.
        navigator.navigateTo(new Transition("cancel_order", order));
    }
}
