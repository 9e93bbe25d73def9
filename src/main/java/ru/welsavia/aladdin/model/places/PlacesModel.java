/*
 * Wraps place autocomplete. loadPlaces asks the reactive location provider for predictions that
 * match the typed text within the given bounds. It then maps each prediction to a Place holding
 * the prediction's full text and place id.
 */
package ru.welsavia.aladdin.model.places;

import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Observable;

public class PlacesModel {

    private final ReactiveLocationProvider reactiveLocationProvider;

    public PlacesModel(ReactiveLocationProvider reactiveLocationProvider) {
        this.reactiveLocationProvider = reactiveLocationProvider;
    }

    public Observable<List<Place>> loadPlaces(final String locationName, final LatLngBounds latLngBounds) {
        return reactiveLocationProvider
                .getPlaceAutocompletePredictions(locationName, latLngBounds, null)
                .map(places -> {

                    // Sized from the buffer's count so the list holds every prediction without
                    // growing.
                    final List<Place> resultPlaces = new ArrayList<>(places.getCount());

                    for (AutocompletePrediction placePrediction : places) {
                        resultPlaces.add(new Place(
                                placePrediction.getFullText(null).toString(),
                                placePrediction.getPlaceId()
                        ));
                    }

                    // The prediction buffer is released only after its text and ids have been
                    // copied into plain Place objects, which remain usable after the release.
                    places.release();

                    return resultPlaces;
                });
    }
}
