/*
 * Tests how CountriesModel turns a map point into a Country. A Robolectric shadow replaces
 * Geocoder so that every point reverse-geocodes to the country name held in a static field. The
 * model is built with a real API client aimed at the local backend server, and it matches that
 * name against the backend's country list. A matched name yields that country's phone code and
 * currency, and an unmatched one yields Country.DEFAULT.
 */
package ru.welsavia.aladdin.model;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.api.model.Country;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.dagger.module.NetworkModule;
import ru.welsavia.aladdin.dagger.module.NetworkModule_ProvideApiFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The country of a place: the geocoder's country name looked up among the backend's countries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CountriesModelTest.OneCountryGeocoder.class)
public class CountriesModelTest {

    /** The phone's geocoder, answering every place with an address in one country. */
    @Implements(Geocoder.class)
    public static class OneCountryGeocoder {

        /**
         * This field is static because Robolectric creates the shadow instances itself. The test
         * sets it before each lookup, and the shadow ignores the coordinates.
         */
        static String countryName;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ENGLISH);
            address.setCountryName(countryName);
            return Collections.singletonList(address);
        }
    }

    @Rule
    public StandIns standIns = new StandIns();

    @Test
    public void countryIsMatchedByNameOrDefault() {
        // The model is built by hand from the generated factory so that its API talks to
        // BuildConfig.API_URL, where the StandIns rule's backend listens. The location provider
        // comes from the app component.
        CountriesModel model = new CountriesModel(
                NetworkModule_ProvideApiFactory.create(new NetworkModule(BuildConfig.API_URL), Gson::new, OkHttpClient::new).get(),
                ComponentHolder.getInstance().getAppComponent().getReactiveLocationProvider());

        OneCountryGeocoder.countryName = "Belarus";
        Country country = StandIns.first(model.getCountryForLocation(new LatLng(53.9, 27.56)));
        assertEquals("+375", country.getPhoneCode());
        assertEquals("BYN", country.getCurrency());

        OneCountryGeocoder.countryName = "France";
        // The test expects no backend country to carry this name and the lookup to return the
        // DEFAULT instance itself, which is why it uses assertSame rather than equals.
        assertSame(Country.DEFAULT, StandIns.first(model.getCountryForLocation(new LatLng(48.85, 2.35))));
    }
}
