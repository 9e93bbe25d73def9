/*
 * Tracks the device location for a map screen and forwards it to the view state. On first attach
 * it asks for fine-location permission if missing. start() and stop() bracket the active period,
 * and location updates run only while started and permitted, begun either by start() or by a
 * granted permission result. Each subscription first reads the last known fix, then switches to
 * periodic updates, storing the latest fix in myLocation and calling protected hooks that
 * subclasses can override.
 */
package ru.welsavia.aladdin.ui.map.base;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.permission.PermissionsHandler;
import ru.welsavia.aladdin.ui.base.BaseMvpPresenter;
import ru.welsavia.aladdin.util.RxUtils;

import rx.Subscription;

import timber.log.Timber;

public class BaseMapPresenter<T extends BaseMapView> extends BaseMvpPresenter<T> {
    private static final int ACCESS_FINE_LOCATION_REQUEST_CODE = 112;
    /**
     * Checked together with the permission, so a grant that arrives while stopped does not
     * subscribe; the next start() does.
     */
    private boolean isStarted = false;
    private Subscription updateLocationSubscription;
    /**
     * Null until the first update arrives; stop() does not clear it.
     */
    protected LatLng myLocation;
    protected ReactiveLocationProvider locationProvider;

    private static final int UPDATE_LOCATION_INTERVAL = 60 * 1000;
    private static final int SMALLEST_DISPLACEMENT_METERS = 100;
    /**
     * Shared by all instances and built once; the interval is passed to setInterval, which takes
     * milliseconds, so updates come every minute, and only after moves of at least 100 meters.
     */
    private static final LocationRequest locationRequest = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(UPDATE_LOCATION_INTERVAL)
            .setSmallestDisplacement(SMALLEST_DISPLACEMENT_METERS);

    public BaseMapPresenter() {
        locationProvider = ComponentHolder.getInstance().getAppComponent().getReactiveLocationProvider();
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        if (!permissionsHandler.checkAccessFineLocation()) {
            permissionsHandler.requestAccessFineLocation(ACCESS_FINE_LOCATION_REQUEST_CODE);
        }
    }

    public void start() {
        isStarted = true;
        // Without permission nothing subscribes here; onPermissionResult tries again after a
        // grant.
        trySubscribeToUpdateLocation();
    }

    public void stop() {
        isStarted = false;

        // Null if start() never got past the permission check.
        if (updateLocationSubscription != null) updateLocationSubscription.unsubscribe();
    }

    public void moveToMyLocationButtonClick() {
        if (permissionsHandler.checkAccessFineLocation()) {
            // With permission granted but no fix yet, the click does nothing.
            if (myLocation != null) {
                getViewState().moveToLocation(myLocation, true);
            }
        } else {
            permissionsHandler.requestAccessFineLocation(ACCESS_FINE_LOCATION_REQUEST_CODE);
        }
    }

    @SuppressWarnings({"ResultOfMethodCallIgnored", "MissingPermission"})
    private void trySubscribeToUpdateLocation() {
        if (isStarted && permissionsHandler.checkAccessFineLocation()) {
            // defaultIfEmpty(null) lets flatMap run even when no last fix exists, so updates still
            // begin; flatMap checks for the null.
            updateLocationSubscription = locationProvider.getLastKnownLocation()
                    .defaultIfEmpty(null)
                    .flatMap(location -> {
                        if (location != null) {
                            // The last known fix only moves the camera; it does not set myLocation
                            // or show the marker.
                            onLastKnownLocation(new LatLng(location.getLatitude(), location.getLongitude()));
                        }

                        return locationProvider.getUpdatedLocation(locationRequest);
                    })
                    .compose(RxUtils.applySchedulers())
                    .subscribe(location -> {
                                // Read before the assignment, so it is true only for the first fix
                                // since the presenter was created; a restart after stop() does not
                                // count as first.
                                boolean isFirst = myLocation == null;
                                myLocation = new LatLng(location.getLatitude(), location.getLongitude());
                                if (isFirst) {
                                    onFirstLocationUpdate(myLocation);
                                }
                                onLocationUpdate(myLocation);
                            },
                            throwable -> {
                                // After an error the subscription ends; updates resume only on a
                                // later start() or permission grant.
                                Timber.e("Update location error: %s", throwable);
                            });
        }
    }

    @Override
    protected void onPermissionResult(PermissionsHandler.Result result) {
        super.onPermissionResult(result);

        // Denials and other request codes are ignored.
        if (result.getRequestCode() == ACCESS_FINE_LOCATION_REQUEST_CODE && result.isGranted()) {
            trySubscribeToUpdateLocation();
        }
    }

    protected void onLastKnownLocation(LatLng location) {
        getViewState().moveToLocation(location, false);
    }

    protected void onFirstLocationUpdate(LatLng location) {
        getViewState().moveToLocation(myLocation, false);
        getViewState().showMyLocation(myLocation);
    }

    protected void onLocationUpdate(LatLng location) {
        getViewState().showMyLocation(myLocation);
    }
}
