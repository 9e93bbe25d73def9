/*
 * Map screen base. Once the view exists it adds a MapView to R.id.map, then starts the presenter
 * when the map is ready and the fragment is resumed, whichever comes last; pause stops it. The
 * presenter then calls moveToLocation and showMyLocation, which do nothing while googleMap is
 * null. A single location marker is kept and moved rather than added again.
 */
package ru.welsavia.aladdin.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.ui.map.base.BaseMapPresenter;
import ru.welsavia.aladdin.ui.map.base.BaseMapView;

/**
 * Map screen: puts a map into the layout's R.id.map, follows the device location through
 * getBaseMapPresenter() while resumed and shows it with a marker.
 */
public abstract class BaseMapMvpFragment extends BaseMvpFragment implements BaseMapView {

    private static final float MY_LOCATION_ZOOM = 15;

    /**
     * Null until the map is ready and after the view is destroyed.
     */
    protected GoogleMap googleMap;
    private Marker myLocationMarker;

    protected abstract BaseMapPresenter<? extends BaseMapView> getBaseMapPresenter();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MapView mapView = new MapView(getContext());
        ((ViewGroup) view.findViewById(R.id.map)).addView(mapView);
        // The map may be ready before or after onResume. Start is called here only if the fragment
        // is already resumed, and onResume starts only once the map exists, so each resume starts
        // the presenter once.
        mapView.getMapAsync(map -> {
            googleMap = map;
            if (isResumed()) {
                getBaseMapPresenter().start();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (googleMap != null) {
            getBaseMapPresenter().start();
        }
    }

    @Override
    public void onPause() {
        // Stop runs on every pause, even when start never ran because the map was not ready yet.
        getBaseMapPresenter().stop();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Both are cleared so that presenter calls arriving after the view is gone see null and do
        // nothing; the next onViewCreated makes a new map.
        googleMap = null;
        myLocationMarker = null;
        super.onDestroyView();
    }

    /**
     * Removes everything from the map, the location marker too; showMyLocation adds it again.
     */
    protected void clearGoogleMap() {
        // googleMap must already be set here; unlike the other map methods, this one does not
        // check it.
        googleMap.clear();
        myLocationMarker = null;
    }

    @Override
    public void moveToLocation(LatLng location, boolean animate) {
        if (googleMap != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(location, MY_LOCATION_ZOOM);
            if (animate) {
                googleMap.animateCamera(cameraUpdate);
            } else {
                googleMap.moveCamera(cameraUpdate);
            }
        }
    }

    @Override
    public void showMyLocation(LatLng location) {
        if (googleMap != null) {
            // The first location adds the marker and later ones move it. After clearGoogleMap or a
            // new view the field is null, so the next location adds the marker again.
            if (myLocationMarker == null) {
                myLocationMarker = googleMap.addMarker(new MarkerOptions().position(location));
            } else {
                myLocationMarker.setPosition(location);
            }
        }
    }
}
