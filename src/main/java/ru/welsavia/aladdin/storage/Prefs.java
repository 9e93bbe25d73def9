package ru.welsavia.aladdin.storage;

import android.content.Context;

import com.google.gson.Gson;

/**
 * Adds nothing to UserPrefs; it exists so the abstract user store can be instantiated.
 */
public class Prefs extends UserPrefs {

    public Prefs(Context context, Gson gson) {
        super(context, gson);
    }
}
