// Stand-in for Google Play services' com.google.android.gms.location.places.Place (not served by
// any registry).
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    LatLng getLatLng();
}
