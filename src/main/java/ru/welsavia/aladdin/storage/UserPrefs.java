/*
 * Stores the signed-in user's data in the "user" preferences file: the User object as Gson JSON,
 * the access token and a flag for background location polling. Every setter commits with apply(),
 * so writes are asynchronous, and clear wipes all three values.
 */
package ru.welsavia.aladdin.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ru.welsavia.aladdin.api.model.User;

public abstract class UserPrefs {

    private static final String PREFS_USER = "user";

    private static final String KEY_USER = "user";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_LOCATION_POLLING_BACKGROUND = "location_polling_background";

    protected final Gson gson;
    protected final SharedPreferences userPrefs;

    public UserPrefs(Context context, Gson gson) {
        this.gson = gson;
        userPrefs = context.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
    }

    public void saveUser(User user) {
        userPrefs.edit()
                .putString(KEY_USER, gson.toJson(user))
                .apply();
    }

    public User loadUser() {
        String json = userPrefs.getString(KEY_USER, null);
        // Returns null when no user was saved; otherwise the stored JSON is parsed back into a
        // User.
        return json != null ? gson.fromJson(json, User.class) : null;
    }

    public void saveAccessToken(String accessToken) {
        userPrefs.edit()
                .putString(KEY_ACCESS_TOKEN, accessToken)
                .apply();
    }

    public String getAccessToken() {
        // Returns an empty string rather than null when no token has been stored.
        return userPrefs.getString(KEY_ACCESS_TOKEN, "");
    }

    public void toggleLocationPollingBackground(boolean enabled) {
        userPrefs.edit()
                .putBoolean(KEY_LOCATION_POLLING_BACKGROUND, enabled)
                .apply();
    }

    public boolean isLocationPollingBackground() {
        // Defaults to true, so polling counts as enabled until it is explicitly turned off.
        return userPrefs.getBoolean(KEY_LOCATION_POLLING_BACKGROUND, true);
    }

    public void clear() {
        userPrefs.edit().clear().apply();
    }
}
