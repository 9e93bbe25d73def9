/*
 * Supplies the ServerApi proxy: get() takes a Gson and an OkHttpClient from their providers, in
 * that order, and passes them to NetworkModule.provideApi. That method builds a Retrofit instance
 * on the module's base URL with RxJava call adapters and a Gson converter. Requests made through
 * the result pass through the client's token-adding interceptor.
 */
package ru.welsavia.aladdin.dagger.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import ru.welsavia.aladdin.api.ServerApi;

public final class NetworkModule_ProvideApiFactory implements Factory<ServerApi> {
    private final NetworkModule module;

    private final Provider<Gson> gsonProvider;

    private final Provider<OkHttpClient> okHttpClientProvider;

    public NetworkModule_ProvideApiFactory(NetworkModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
        assert module != null;
        this.module = module;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
        assert okHttpClientProvider != null;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public ServerApi get() {
        // provideApi builds a new Retrofit on each call, so this factory on its own yields a fresh
        // proxy per get().
        return Preconditions.checkNotNull(
                module.provideApi(gsonProvider.get(), okHttpClientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ServerApi> create(NetworkModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
        return new NetworkModule_ProvideApiFactory(module, gsonProvider, okHttpClientProvider);
    }
}
