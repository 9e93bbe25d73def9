// Stand-in for Google Play services' com.google.android.gms.location.places.PlaceBuffer (not served
// by any registry): the places found by id.
package com.google.android.gms.location.places;

import java.util.List;

public final class PlaceBuffer {

    private final List<Place> places;

    public PlaceBuffer(List<Place> places) {
        this.places = places;
    }

    public int getCount() {
        return places.size();
    }

    public Place get(int index) {
        return places.get(index);
    }

    public void release() {
        places.clear();
    }
}
