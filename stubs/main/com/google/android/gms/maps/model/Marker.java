// Stand-in for Google Play services Maps' com.google.android.gms.maps.model.Marker (not served by
// any registry): a marker on a GoogleMap stand-in, made by GoogleMap.addMarker.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> markers;
    private LatLng position;

    /**
     * @param markers the map's list of markers, which this marker leaves on remove
     */
    public Marker(List<Marker> markers, MarkerOptions options) {
        this.markers = markers;
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void remove() {
        markers.remove(this);
    }
}
