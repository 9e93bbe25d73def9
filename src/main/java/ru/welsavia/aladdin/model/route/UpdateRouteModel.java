/*
 * Keeps a route from a user's server-reported location to a fixed destination up to date. After
 * init sets the user and destination, startRefreshingRoute fetches the location and builds a route
 * from it. Each new Route is pushed into a relay that callers read through getRouteRelay.
 * stopRefreshingRoute ends the polling.
 */
package ru.welsavia.aladdin.model.route;

import com.google.android.gms.maps.model.LatLng;
import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.concurrent.TimeUnit;

import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.api.request.LocationRequest;
import ru.welsavia.aladdin.util.RxUtils;

import rx.Subscription;

import timber.log.Timber;

public class UpdateRouteModel {

    private final ServerApi api;
    private final RouteModel routeModel;
    /**
     * A BehaviorRelay replays the latest route to each new subscriber and keeps it after polling
     * stops.
     */
    private BehaviorRelay<Route> routeRelay = BehaviorRelay.create();
    private LatLng originLocation, destinationLocation;
    private int userId;
    private Subscription subscription;

    public UpdateRouteModel(ServerApi api, RouteModel routeModel) {
        this.api = api;
        this.routeModel = routeModel;
    }

    /**
     * Must run before startRefreshingRoute, which reads userId when it starts and
     * destinationLocation on every route build.
     */
    public void init(int userId, LatLng destinationLocation) {
        this.userId = userId;
        this.destinationLocation = destinationLocation;
    }

    public void startRefreshingRoute() {
        // Cancels any running chain so repeated starts never leave two polls running.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        // Poll the user's location every 30 seconds, also after errors
        subscription = api.getLocation(new LocationRequest(userId))
                .repeatWhen(completed -> completed
                        .delay(30, TimeUnit.SECONDS))
                .flatMap(locationResponse -> {
                    originLocation = new LatLng(
                            locationResponse.getLocation().getLatitude(),
                            locationResponse.getLocation().getLongitude());
                    return routeModel.buildRoute(originLocation, destinationLocation, null);
                })
                // After the route is built, so a failed route is polled again too.
                .retryWhen(errors -> errors
                        .delay(30, TimeUnit.SECONDS))
                .compose(RxUtils.applySchedulers())
                .subscribe(routeRelay, throwable -> Timber.wtf("Update route error: %s", throwable));
    }

    public void stopRefreshingRoute() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public BehaviorRelay<Route> getRouteRelay() {
        return routeRelay;
    }

}
