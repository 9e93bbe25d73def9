/*
 * Provides a RouteModel that AppModule.provideRouteModel builds from a GeoApiContext, the Google
 * Maps web-services client context, taken from geoApiContextProvider on each get(). No result is
 * cached, and a null return becomes a NullPointerException.
 */
package ru.welsavia.aladdin.dagger.module;

import com.google.maps.GeoApiContext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.route.RouteModel;

public final class AppModule_ProvideRouteModelFactory implements Factory<RouteModel> {
    private final AppModule module;

    private final Provider<GeoApiContext> geoApiContextProvider;

    public AppModule_ProvideRouteModelFactory(AppModule module, Provider<GeoApiContext> geoApiContextProvider) {
        assert module != null;
        this.module = module;
        // Unchecked when assertions are off, the usual runtime setting, so a null provider fails
        // only at the first get().
        assert geoApiContextProvider != null;
        this.geoApiContextProvider = geoApiContextProvider;
    }

    @Override
    public RouteModel get() {
        return Preconditions.checkNotNull(
                module.provideRouteModel(geoApiContextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RouteModel> create(AppModule module, Provider<GeoApiContext> geoApiContextProvider) {
        return new AppModule_ProvideRouteModelFactory(module, geoApiContextProvider);
    }
}
