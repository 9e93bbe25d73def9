/*
 * Backs the LocationPollingModel binding. Each get takes an Android Context and the app's Prefs
 * from the stored providers and passes them to UserModule.provideLocationPollingModel. Unlike
 * LocationPolling, this binding needs no ServerApi, and a null return from the module fails with
 * NullPointerException rather than reaching the caller.
 */
package ru.welsavia.aladdin.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.LocationPollingModel;
import ru.welsavia.aladdin.storage.Prefs;

public final class UserModule_ProvideLocationPollingModelFactory
        implements Factory<LocationPollingModel> {
    private final UserModule module;

    private final Provider<Context> contextProvider;

    private final Provider<Prefs> prefsProvider;

    public UserModule_ProvideLocationPollingModelFactory(
            UserModule module, Provider<Context> contextProvider, Provider<Prefs> prefsProvider) {
        // These asserts guard only when assertions are enabled. Otherwise a null provider is
        // stored and fails at the first get.
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert prefsProvider != null;
        this.prefsProvider = prefsProvider;
    }

    @Override
    public LocationPollingModel get() {
        return Preconditions.checkNotNull(
                module.provideLocationPollingModel(contextProvider.get(), prefsProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LocationPollingModel> create(
            UserModule module, Provider<Context> contextProvider, Provider<Prefs> prefsProvider) {
        return new UserModule_ProvideLocationPollingModelFactory(
                module, contextProvider, prefsProvider);
    }
}
