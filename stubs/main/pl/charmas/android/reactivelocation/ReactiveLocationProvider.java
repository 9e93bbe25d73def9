// Stand-in for pl.charmas.android.reactivelocation.ReactiveLocationProvider (Android-ReactiveLocation,
// not served by any registry; the real one wraps Google Play services' fused location and Places
// APIs). It hands on to Android's LocationManager for the device location and to Android's Geocoder
// for addresses and place search.
package pl.charmas.android.reactivelocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.subscriptions.Subscriptions;

public class ReactiveLocationProvider {

    private static final int MAX_PREDICTIONS = 5;

    private final Context context;

    public ReactiveLocationProvider(Context context) {
        this.context = context;
    }

    /**
     * Emits the newest location that an enabled provider keeps, then completes; with none it
     * completes without emitting, as the real provider does.
     */
    @SuppressWarnings("MissingPermission")
    public Observable<Location> getLastKnownLocation() {
        return Observable.fromCallable(() -> {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location newest = null;
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return newest;
        }).filter(location -> location != null);
    }

    /**
     * Emits every location update until unsubscribed: the GPS provider for high accuracy, the
     * network provider otherwise.
     */
    @SuppressWarnings("MissingPermission")
    public Observable<Location> getUpdatedLocation(LocationRequest locationRequest) {
        // The request's update count and expiry are not read, so updates run until unsubscribed;
        // the fused provider stops after them.
        return Observable.create(subscriber -> {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            String provider = locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                    ? LocationManager.GPS_PROVIDER
                    : LocationManager.NETWORK_PROVIDER;
            LocationListener listener = subscriber::onNext;
            subscriber.add(Subscriptions.create(() -> locationManager.removeUpdates(listener)));
            locationManager.requestLocationUpdates(provider, locationRequest.getInterval(),
                    locationRequest.getSmallestDisplacement(), listener, Looper.getMainLooper());
        });
    }

    public Observable<List<Address>> getReverseGeocodeObservable(double latitude, double longitude, int maxResults) {
        return getReverseGeocodeObservable(Locale.getDefault(), latitude, longitude, maxResults);
    }

    public Observable<List<Address>> getReverseGeocodeObservable(Locale locale, double latitude, double longitude, int maxResults) {
        return Observable.fromCallable(() -> new Geocoder(context, locale).getFromLocation(latitude, longitude, maxResults));
    }

    /**
     * Searches the Geocoder by name. The real bounds only bias the predictions, so they are not
     * handed on, and the filter is not used. A prediction's place id holds its coordinates, which
     * getPlaceById reads back.
     */
    public Observable<AutocompletePredictionBuffer> getPlaceAutocompletePredictions(String query, LatLngBounds bounds, AutocompleteFilter filter) {
        return Observable.create(subscriber -> new Geocoder(context).getFromLocationName(query, MAX_PREDICTIONS, new Geocoder.GeocodeListener() {

            @Override
            public void onGeocode(List<Address> addresses) {
                List<AutocompletePrediction> predictions = new ArrayList<>();
                for (Address address : addresses) {
                    if (address.hasLatitude() && address.hasLongitude()) {
                        List<String> lines = new ArrayList<>();
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            lines.add(address.getAddressLine(i));
                        }
                        predictions.add(new AutocompletePrediction(TextUtils.join(", ", lines),
                                address.getLatitude() + "," + address.getLongitude()));
                    }
                }
                subscriber.onNext(new AutocompletePredictionBuffer(predictions));
                subscriber.onCompleted();
            }

            @Override
            public void onError(String errorMessage) {
                subscriber.onError(new IOException(errorMessage));
            }
        }));
    }

    public Observable<PlaceBuffer> getPlaceById(String placeId) {
        return Observable.fromCallable(() -> {
            // An id not shaped "lat,lng" fails with a NumberFormatException or
            // ArrayIndexOutOfBoundsException, where the real Places lookup takes opaque ids.
            // "55.75,37.62" gives LatLng(55.75, 37.62).
            String[] coordinates = placeId.split(",");
            LatLng latLng = new LatLng(Double.parseDouble(coordinates[0]), Double.parseDouble(coordinates[1]));
            Place place = () -> latLng;
            return new PlaceBuffer(new ArrayList<>(Collections.singletonList(place)));
        });
    }
}
