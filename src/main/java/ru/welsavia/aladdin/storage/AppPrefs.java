package ru.welsavia.aladdin.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds app-wide flags in the "app" preferences file, kept apart from the per-user file so
 * clearing one leaves the other.
 */
public class AppPrefs {

    private static final String PREFS_APP = "app";

    private static final String KEY_DEMO = "key_demo";

    private final SharedPreferences appPrefs;

    public AppPrefs(Context context) {
        appPrefs = context.getSharedPreferences(PREFS_APP, Context.MODE_PRIVATE);
    }

    /**
     * @return True if demo was already shown. In other words returns false first time demo is requested.
     */
    public boolean isDemoShown() {
        return appPrefs.getBoolean(KEY_DEMO, false);
    }

    public void saveDemoWasShown() {
        // apply() writes asynchronously; a read right after already sees true in memory.
        appPrefs.edit().putBoolean(KEY_DEMO, true).apply();
    }

    public void clear() {
        appPrefs.edit().clear().apply();
    }
}
