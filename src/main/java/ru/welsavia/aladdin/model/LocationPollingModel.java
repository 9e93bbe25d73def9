/*
 * Turns background location polling on or off by storing the choice in Prefs and starting or
 * stopping LocationPollingService.
 */
package ru.welsavia.aladdin.model;

import android.content.Context;

import ru.welsavia.aladdin.background.location.LocationPollingService;
import ru.welsavia.aladdin.storage.Prefs;

public class LocationPollingModel {

    private final Context context;
    private final Prefs prefs;

    public LocationPollingModel(Context context, Prefs prefs) {
        this.context = context;
        this.prefs = prefs;
    }

    public void toggleLocationPolling(boolean checked) {
        // The flag is saved first, so isLocationPolling reports the stored choice, not whether the
        // service is actually running.
        prefs.toggleLocationPollingBackground(checked);

        if (checked) {
            locationPollingStart();
        } else {
            locationPollingStop();
        }
    }

    public boolean isLocationPolling() {
        return prefs.isLocationPollingBackground();
    }

    public void locationPollingStart() {
        LocationPollingService.start(context);
    }

    public void locationPollingStop() {
        LocationPollingService.stop(context);
    }
}
