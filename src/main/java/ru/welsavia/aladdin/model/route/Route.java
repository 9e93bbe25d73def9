/*
 * Holds an immutable result of a route lookup: the path to draw as a list of map coordinates, its
 * two end points, and the totals for distance and travel time.
 */
package ru.welsavia.aladdin.model.route;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Route {

    /**
     * Kept as given, so whoever builds the route decides the point order; RouteModel puts the
     * origin first and the destination last.
     */
    private final List<LatLng> points;
    private final LatLng origin;
    private final LatLng destination;
    private final long distanceInMeters;
    private final long durationInSeconds;

    public Route(List<LatLng> points, LatLng origin, LatLng destination, long distanceInMeters, long durationInSeconds) {
        this.points = points;
        this.origin = origin;
        this.destination = destination;
        this.distanceInMeters = distanceInMeters;
        this.durationInSeconds = durationInSeconds;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public LatLng getOrigin() {
        return origin;
    }

    public LatLng getDestination() {
        return destination;
    }

    public long getDistanceInMeters() {
        return distanceInMeters;
    }

    public long getDurationInSeconds() {
        return durationInSeconds;
    }

}
