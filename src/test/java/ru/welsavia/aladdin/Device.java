package ru.welsavia.aladdin;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/** The phone's location and the map that a map screen shows it on. */
public class Device {

    /** Once the screen follows the device, it moves there. */
    public static void moveTo(LatLng position) {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // A location simulated before the screen asks for GPS updates reaches no listener, so this
        // waits for that request.
        StandIns.await(() -> !shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(position.latitude);
        location.setLongitude(position.longitude);
        // Stamped with the current time rather than left at zero.
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
    }

    /** The map of a screen whose layout holds R.id.map. */
    public static GoogleMap map(View screen) {
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((MapView) ((ViewGroup) screen.findViewById(R.id.map)).getChildAt(0)).getMapAsync(map::set);
        return map.get();
    }
}
