// Stand-in for Google Play services' com.google.android.gms.location.places.AutocompleteFilter (not
// served by any registry): only named, as null, by callers of
// ReactiveLocationProvider.getPlaceAutocompletePredictions.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {

    private AutocompleteFilter() {
    }
}
