/*
 * Backs the LocationPolling binding. get asks the stored providers for a ServerApi and a
 * ReactiveLocationProvider and passes both to UserModule.provideLocationPolling, rejecting a null
 * result with NullPointerException. The factory calls the module on every get; keeping one
 * instance per user scope is up to the component.
 */
package ru.welsavia.aladdin.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.model.LocationPolling;

public final class UserModule_ProvideLocationPollingFactory
        implements Factory<LocationPolling> {
    private final UserModule module;

    private final Provider<ServerApi> apiProvider;

    private final Provider<ReactiveLocationProvider> providerProvider;

    public UserModule_ProvideLocationPollingFactory(
            UserModule module,
            Provider<ServerApi> apiProvider,
            Provider<ReactiveLocationProvider> providerProvider) {
        assert module != null;
        this.module = module;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert providerProvider != null;
        this.providerProvider = providerProvider;
    }

    @Override
    public LocationPolling get() {
        // The ServerApi is fetched before the location provider, matching the module method's
        // parameter order.
        return Preconditions.checkNotNull(
                module.provideLocationPolling(apiProvider.get(), providerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LocationPolling> create(
            UserModule module,
            Provider<ServerApi> apiProvider,
            Provider<ReactiveLocationProvider> providerProvider) {
        return new UserModule_ProvideLocationPollingFactory(module, apiProvider, providerProvider);
    }
}
