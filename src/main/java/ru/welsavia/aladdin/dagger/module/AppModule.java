/*
 * Supplies AppComponent's app-wide bindings: the Context, location and places helpers, preference
 * stores, two PubNub clients told apart by @Named, the Directions client and a few models. All but
 * RouteModel are @Singleton, so each is built once per AppComponent. Context comes from the static
 * Application field, which must be set before the first injection asks for it.
 */
package ru.welsavia.aladdin.dagger.module;

import android.content.Context;

import com.google.gson.Gson;
import com.google.maps.GeoApiContext;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Provides;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import ru.welsavia.aladdin.AladdinApplication;
import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.ResourceProvider;
import ru.welsavia.aladdin.analytics.Analytics;
import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.model.ServicesModel;
import ru.welsavia.aladdin.model.places.PlacesModel;
import ru.welsavia.aladdin.model.route.RouteModel;
import ru.welsavia.aladdin.permission.PermissionsHandler;
import ru.welsavia.aladdin.push.receiver.PushTokenProvider;
import ru.welsavia.aladdin.storage.OrdersForRatePrefs;
import ru.welsavia.aladdin.storage.Prefs;
import ru.welsavia.aladdin.ui.navigation.Navigator;

/**
 * App-wide objects. The Context is the Application itself, so the module needs no arguments.
 */
@dagger.Module
public class AppModule {

    /**
     * The Directions calls go to BuildConfig.DIRECTIONS_URL; the client library only requires the
     * key to look like a Google API key.
     */
    private static final String DIRECTIONS_API_KEY = "AIzaLocalDirectionsKey";

    @Provides
    @Singleton
    Context provideContext() {
        // Returns null if read before AladdinApplication.onCreate sets INSTANCE; the factory's
        // null check then throws.
        return AladdinApplication.INSTANCE;
    }

    @Provides
    @Singleton
    ReactiveLocationProvider provideReactiveLocationProvider(Context context) {
        // ReactiveLocationProvider and PermissionsHandler get the Application as their Context, so
        // these singletons hold no screen.
        return new ReactiveLocationProvider(context);
    }

    @Provides
    @Singleton
    Navigator provideNavigator() {
        // Has no dependencies; one Navigator is shared by every injection.
        return new Navigator();
    }

    @Provides
    @Singleton
    PermissionsHandler providePermissionsHandler(Context context) {
        return new PermissionsHandler(context);
    }

    @Provides
    @Singleton
    Analytics provideAnalitycs() {
        return new Analytics();
    }

    @Provides
    @Singleton
    PlacesModel providePlacesModel(ReactiveLocationProvider reactiveLocationProvider) {
        return new PlacesModel(reactiveLocationProvider);
    }

    @Provides
    @Singleton
    Prefs providePrefs(Context context, Gson gson) {
        // Prefs and OrdersForRatePrefs are built with the Gson that NetworkModule provides.
        return new Prefs(context, gson);
    }

    @Provides
    @Singleton
    @Named("client")
    PubNub provideClientPubNub() {
        // Injected with @Named("client"); a bare PubNub injection would find no binding, since
        // both providers carry a qualifier.
        return new PubNub(createPubNubConfiguration(BuildConfig.PUBNUB_PUBLISH_KEY, BuildConfig.PUBNUB_SUBSCRIBE_KEY));
    }

    @Provides
    @Singleton
    @Named("master")
    PubNub provideMasterPubNub() {
        // Uses the master keyset; only the BuildConfig keys differ from the client instance.
        return new PubNub(createPubNubConfiguration(BuildConfig.PUBNUB_MASTER_PUBLISH_KEY,
                BuildConfig.PUBNUB_MASTER_SUBSCRIBE_KEY));
    }

    @Provides
    @Singleton
    PushTokenProvider providePushTokenProvider() {
        return new PushTokenProvider();
    }

    @Provides
    @Singleton
    OrdersForRatePrefs provideOrderForRatePrefs(Context context, Gson gson) {
        return new OrdersForRatePrefs(context, gson);
    }

    @Provides
    @Singleton
    ResourceProvider providerResourceProvider(Context context) {
        return new ResourceProvider(context);
    }

    @Provides
    @Singleton
    ServicesModel provideServicesModel(ServerApi api) {
        // ServerApi comes from NetworkModule, so this singleton is tied to the API_URL that init
        // passed in.
        return new ServicesModel(api);
    }

    @Provides
    @Singleton
    GeoApiContext provideGeoApiContext() {
        // Singleton, so every unscoped RouteModel shares this one client.
        return new GeoApiContext.Builder()
                .baseUrlOverride(BuildConfig.DIRECTIONS_URL)
                .apiKey(DIRECTIONS_API_KEY)
                .build();
    }

    /**
     * Unscoped: every injection gets its own RouteModel on the shared GeoApiContext.
     */
    @Provides
    RouteModel provideRouteModel(GeoApiContext geoApiContext) {
        return new RouteModel(geoApiContext);
    }

    /**
     * The client's app's keyset carries the chats; the master's app's keyset carries the pushes to
     * masters (see PubNubModel). PNConfiguration gives each instance its own random uuid.
     */
    private PNConfiguration createPubNubConfiguration(String publishKey, String subscribeKey) {
        PNConfiguration configuration = new PNConfiguration();
        configuration.setSubscribeKey(subscribeKey);
        configuration.setPublishKey(publishKey);
        // Both instances use the same origin from BuildConfig; only their keys differ.
        configuration.setOrigin(BuildConfig.PUBNUB_ORIGIN);
        configuration.setSecure(false);
        return configuration;
    }
}
