/*
 * Sends the device location to the server while started. It sends the last known fix first, then
 * ongoing high-accuracy updates, each wrapped in a SaveLocationRequest and posted with
 * saveUserLocation. start builds and subscribes the chain and keeps its Subscription. stop
 * unsubscribes it, which ends both the updates and any pending saves.
 */
package ru.welsavia.aladdin.model;

import com.google.android.gms.location.LocationRequest;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.api.request.SaveLocationRequest;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class LocationPolling {

    private static final int UPDATE_LOCATION_INTERVAL = 60 * 1000;
    private static final int SMALLEST_DISPLACEMENT_METERS = 300;
    /**
     * Updates are asked for every minute (the interval is in milliseconds) and only after moving at
     * least 300 metres.
     */
    private static final LocationRequest locationRequest = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(UPDATE_LOCATION_INTERVAL)
            .setSmallestDisplacement(SMALLEST_DISPLACEMENT_METERS);

    private Subscription subscription;
    private final ServerApi api;
    private final ReactiveLocationProvider reactiveLocationProvider;

    public LocationPolling(ServerApi api, ReactiveLocationProvider reactiveLocationProvider) {
        this.api = api;
        this.reactiveLocationProvider = reactiveLocationProvider;
    }

    /**
     * If a send or the location stream fails, retry() resubscribes the whole chain without limit,
     * starting again from the last known location. onBackpressureLatest keeps only the newest
     * location when sends fall behind.
     */
    public void start() {
        // concat emits the last known location before subscribing to updates, so the server gets a
        // position right away rather than after the first update.
        subscription = Observable.concat(
                reactiveLocationProvider.getLastKnownLocation()
                        .subscribeOn(Schedulers.io()),
                reactiveLocationProvider.getUpdatedLocation(locationRequest)

        )
                .subscribeOn(Schedulers.io())
                .doOnNext(location -> Timber.d("Location updated. lat: %s, lon: %s. Sending...",
                        String.valueOf(location.getLatitude()),
                        String.valueOf(location.getLongitude())))
                .map(location -> new SaveLocationRequest(new ru.welsavia.aladdin.api.model.Location(location.getLatitude(), location.getLongitude())))
                .onBackpressureLatest()
                .flatMap(saveLocationRequest -> api.saveUserLocation(saveLocationRequest)
                        .subscribeOn(Schedulers.io()))
                .subscribeOn(Schedulers.io())
                .retry()
                .subscribe(baseResponse -> Timber.d("Updated location successfully sent"),
                        throwable -> Timber.e(throwable, "Sending updated location failed"));
    }

    public void stop() {
        // Does nothing when start was never called.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
