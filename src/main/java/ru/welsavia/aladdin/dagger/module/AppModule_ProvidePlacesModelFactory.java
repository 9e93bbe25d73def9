/*
 * Supplies a PlacesModel: get() first asks reactiveLocationProviderProvider for a
 * ReactiveLocationProvider, then hands it to AppModule.providePlacesModel and null-checks the
 * result, throwing NullPointerException on null. The static create() wires the module and the
 * provider into a new factory.
 */
package ru.welsavia.aladdin.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import ru.welsavia.aladdin.model.places.PlacesModel;

public final class AppModule_ProvidePlacesModelFactory implements Factory<PlacesModel> {
    private final AppModule module;

    private final Provider<ReactiveLocationProvider> reactiveLocationProviderProvider;

    public AppModule_ProvidePlacesModelFactory(AppModule module, Provider<ReactiveLocationProvider> reactiveLocationProviderProvider) {
        assert module != null;
        this.module = module;
        assert reactiveLocationProviderProvider != null;
        this.reactiveLocationProviderProvider = reactiveLocationProviderProvider;
    }

    @Override
    public PlacesModel get() {
        return Preconditions.checkNotNull(
                module.providePlacesModel(reactiveLocationProviderProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PlacesModel> create(AppModule module, Provider<ReactiveLocationProvider> reactiveLocationProviderProvider) {
        return new AppModule_ProvidePlacesModelFactory(module, reactiveLocationProviderProvider);
    }
}
