// Stand-in for Google Play services Maps' com.google.android.gms.maps.MapView (not served by any
// registry; the real one renders map tiles): a plain, empty FrameLayout that holds one GoogleMap
// stand-in. It needs none of the real view's lifecycle calls.
package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final GoogleMap googleMap = new GoogleMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The stand-in map is ready at once, so the callback runs before this method returns.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(googleMap);
    }
}
