/*
 * Supplies the Directions client: every get builds a new GeoApiContext from BuildConfig's URL and
 * the fixed key, and a null result throws. Sharing one instance relies on the component's
 * @Singleton scoping.
 */
package ru.welsavia.aladdin.dagger.module;

import com.google.maps.GeoApiContext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideGeoApiContextFactory implements Factory<GeoApiContext> {
    private final AppModule module;

    public AppModule_ProvideGeoApiContextFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public GeoApiContext get() {
        return Preconditions.checkNotNull(
                module.provideGeoApiContext(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<GeoApiContext> create(AppModule module) {
        return new AppModule_ProvideGeoApiContextFactory(module);
    }
}
