/*
 * Finds which server-known country a map point lies in by reverse geocoding the point and matching
 * the place's country name against the server's country list. Country.DEFAULT is the fallback when
 * there is no match.
 */
package ru.welsavia.aladdin.model;

import android.location.Address;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.api.model.Country;

import rx.Observable;
import rx.schedulers.Schedulers;

public class CountriesModel {

    private final ServerApi api;
    private final ReactiveLocationProvider locationProvider;

    public CountriesModel(ServerApi api, ReactiveLocationProvider locationProvider) {
        this.api = api;
        this.locationProvider = locationProvider;
    }

    public Observable<Country> getCountryForLocation(LatLng latLng) {
        // Both requests run on the io scheduler and combineLatest joins their results. cache()
        // makes later subscribers share the first run's result instead of asking again.
        return Observable.combineLatest(
                locationProvider.getReverseGeocodeObservable(Locale.ENGLISH, latLng.latitude, latLng.longitude, 1)
                        .subscribeOn(Schedulers.io()),
                api.getCountries()
                        .subscribeOn(Schedulers.io()),
                (addresses, countriesResponse) -> {
                    // No address, such as at sea, gives the default country too.
                    if (addresses.isEmpty()) {
                        return Country.DEFAULT;
                    }
                    Address address = addresses.get(0);
                    // The geocoder is asked in English for at most one address, so this is an
                    // exact, case-sensitive comparison with the server's country names. A null
                    // name matches none and gives the default.
                    String countryName = address.getCountryName();
                    for (Country country : countriesResponse.getCountries()) {
                        if (country.getName().equals(countryName)) {
                            return country;
                        }
                    }
                    return Country.DEFAULT;
                })
                .cache();
    }

}
