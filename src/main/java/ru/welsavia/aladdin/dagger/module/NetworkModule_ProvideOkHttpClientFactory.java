/*
 * Builds the HTTP client by passing the Prefs from prefsProvider to
 * NetworkModule.provideOkHttpClient and null-checking the result. The client keeps that Prefs and
 * reads the access token from it on each request. It adds a Bearer Authorization header only when
 * the token is non-empty.
 */
package ru.welsavia.aladdin.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import ru.welsavia.aladdin.storage.Prefs;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;

    private final Provider<Prefs> prefsProvider;

    public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module, Provider<Prefs> prefsProvider) {
        assert module != null;
        this.module = module;
        assert prefsProvider != null;
        this.prefsProvider = prefsProvider;
    }

    @Override
    public OkHttpClient get() {
        return Preconditions.checkNotNull(
                module.provideOkHttpClient(prefsProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OkHttpClient> create(NetworkModule module, Provider<Prefs> prefsProvider) {
        return new NetworkModule_ProvideOkHttpClientFactory(module, prefsProvider);
    }
}
