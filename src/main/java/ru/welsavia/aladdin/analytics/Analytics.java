package ru.welsavia.aladdin.analytics;

import timber.log.Timber;

/**
 * Logs the screens' events. No analytics service is wired in, so the events go to the log.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    public void logEvent(String event) {
        Timber.tag(TAG).i(event);
    }

    public void logEvent(String event, String paramName, String paramValue) {
        // Written as "event (name: value)", for example "open (screen: main)".
        Timber.tag(TAG).i("%s (%s: %s)", event, paramName, paramValue);
    }
}
