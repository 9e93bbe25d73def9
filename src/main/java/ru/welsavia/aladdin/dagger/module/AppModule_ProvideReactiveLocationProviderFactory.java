/*
 * Creates the ReactiveLocationProvider by passing the Context from contextProvider to
 * AppModule.provideReactiveLocationProvider on each get(). The same type is the input that
 * AppModule_ProvidePlacesModelFactory takes, so this factory can sit behind that one's provider.
 */
package ru.welsavia.aladdin.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

public final class AppModule_ProvideReactiveLocationProviderFactory implements Factory<ReactiveLocationProvider> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    public AppModule_ProvideReactiveLocationProviderFactory(AppModule module, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public ReactiveLocationProvider get() {
        // A null from the module throws NullPointerException with the message below, so no caller
        // is handed null.
        return Preconditions.checkNotNull(
                module.provideReactiveLocationProvider(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ReactiveLocationProvider> create(AppModule module, Provider<Context> contextProvider) {
        return new AppModule_ProvideReactiveLocationProviderFactory(module, contextProvider);
    }
}
