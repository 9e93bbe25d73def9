/*
 * Asks the Google Directions service for a route between two points and turns its first route into
 * a Route. The request runs lazily for each subscriber, and a reply with no routes is dropped so
 * the stream completes empty. The result then goes through the shared scheduler transformer.
 */
package ru.welsavia.aladdin.model.route;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.DirectionsApi;
import com.google.maps.DirectionsApiRequest;
import com.google.maps.GeoApiContext;
import com.google.maps.model.DirectionsLeg;
import com.google.maps.model.DirectionsResult;
import com.google.maps.model.DirectionsRoute;
import com.google.maps.model.TravelMode;

import java.util.ArrayList;
import java.util.List;

import ru.welsavia.aladdin.util.RxUtils;

import rx.Observable;

public class RouteModel {

    private final GeoApiContext geoApiContext;

    public RouteModel(GeoApiContext geoApiContext) {
        this.geoApiContext = geoApiContext;
    }

    public Observable<Route> buildRoute(LatLng originLocation, LatLng destinationLocation, TravelMode travelMode) {
        return Observable
                .defer(() -> {
                    // Built inside defer, so each subscription sends a fresh request.
                    DirectionsApiRequest request = DirectionsApi.newRequest(geoApiContext);

                    // With a null mode the request keeps the service's default mode.
                    if (travelMode != null) {
                        request.mode(travelMode);
                    }

                    request.origin(new com.google.maps.model.LatLng(originLocation.latitude, originLocation.longitude));
                    request.destination(new com.google.maps.model.LatLng(destinationLocation.latitude, destinationLocation.longitude));

                    try {
                        // await blocks until the reply arrives; a failure becomes an error
                        // emission rather than a thrown exception.
                        return Observable.just(request.await());
                    } catch (Exception e) {
                        return Observable.<DirectionsResult>error(e);
                    }
                })
                .filter(directionsResult -> directionsResult != null && directionsResult.routes.length > 0)
                .map(directionsResult -> {
                    List<LatLng> points;
                    long totalDurationInSeconds = 0;
                    long totalDistanceInMeters = 0;

                    // Points are the origin, then the decoded overview polyline of the first
                    // route, then the destination, so the line always ends at the requested
                    // points.
                    points = new ArrayList<>(directionsResult.routes.length);
                    points.add(originLocation);

                    DirectionsRoute route = directionsResult.routes[0];

                    for (com.google.maps.model.LatLng overviewPolyline : route.overviewPolyline.decodePath()) {
                        points.add(new LatLng(overviewPolyline.lat, overviewPolyline.lng));
                    }

                    points.add(destinationLocation);

                    // Totals sum every leg, e.g. legs of 600 s and 300 s give 900 seconds.
                    for (DirectionsLeg leg : route.legs) {
                        totalDurationInSeconds += leg.duration.inSeconds;
                        totalDistanceInMeters += leg.distance.inMeters;
                    }

                    return new Route(points, originLocation, destinationLocation, totalDistanceInMeters, totalDurationInSeconds);
                })
                .compose(RxUtils.applySchedulers());
    }

}
