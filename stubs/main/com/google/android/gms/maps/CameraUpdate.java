// Stand-in for Google Play services Maps' com.google.android.gms.maps.CameraUpdate (not served by
// any registry): a move of the camera, made by CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    private final LatLng target;
    /**
     * Null keeps the zoom the camera has.
     */
    private final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition position) {
        return CameraPosition.fromLatLngZoom(target, zoom != null ? zoom : position.zoom);
    }
}
