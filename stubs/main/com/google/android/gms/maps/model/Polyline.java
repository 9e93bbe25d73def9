// Stand-in for Google Play services Maps' com.google.android.gms.maps.model.Polyline (not served by
// any registry): a line on a GoogleMap stand-in, made by GoogleMap.addPolyline.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final List<Polyline> polylines;
    private final List<LatLng> points;

    /**
     * @param polylines the map's list of polylines, which this line leaves on remove
     */
    public Polyline(List<Polyline> polylines, PolylineOptions options) {
        this.polylines = polylines;
        this.points = new ArrayList<>(options.getPoints());
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        polylines.remove(this);
    }
}
