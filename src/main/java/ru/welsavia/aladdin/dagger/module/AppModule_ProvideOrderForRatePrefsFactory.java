/*
 * Supplies OrdersForRatePrefs by pulling a Context and a Gson from their providers on every get
 * and passing them to the module's method. Unlike the other AppModule factories here, it has
 * dependencies, so building it needs those two providers as well.
 */
package ru.welsavia.aladdin.dagger.module;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.welsavia.aladdin.storage.OrdersForRatePrefs;

public final class AppModule_ProvideOrderForRatePrefsFactory implements Factory<OrdersForRatePrefs> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    private final Provider<Gson> gsonProvider;

    public AppModule_ProvideOrderForRatePrefsFactory(AppModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public OrdersForRatePrefs get() {
        // Context is asked first: if INSTANCE is still null, its factory throws before Gson is
        // read or the store is built.
        return Preconditions.checkNotNull(
                module.provideOrderForRatePrefs(contextProvider.get(), gsonProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OrdersForRatePrefs> create(AppModule module, Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
        return new AppModule_ProvideOrderForRatePrefsFactory(module, contextProvider, gsonProvider);
    }
}
