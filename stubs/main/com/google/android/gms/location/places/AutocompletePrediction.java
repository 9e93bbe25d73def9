// Stand-in for Google Play services' com.google.android.gms.location.places.AutocompletePrediction
// (not served by any registry): one place that a place search found.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public final class AutocompletePrediction {

    private final String fullText;
    private final String placeId;

    public AutocompletePrediction(String fullText, String placeId) {
        this.fullText = fullText;
        this.placeId = placeId;
    }

    /**
     * The stand-in has no matched parts to style, so the style is not used.
     */
    public CharSequence getFullText(CharacterStyle matchStyle) {
        return fullText;
    }

    public String getPlaceId() {
        return placeId;
    }
}
