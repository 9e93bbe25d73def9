/*
 * Supplies ServicesModel instances for Dagger. It calls AppModule.provideServicesModel with a
 * ServerApi taken fresh from the injected provider on every get call. The constructor and the
 * static create method only store the module and the provider, and get does all the work.
 */
package ru.welsavia.aladdin.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.model.ServicesModel;

public final class AppModule_ProvideServicesModelFactory
        implements Factory<ServicesModel> {
    private final AppModule module;

    private final Provider<ServerApi> apiProvider;

    public AppModule_ProvideServicesModelFactory(AppModule module, Provider<ServerApi> apiProvider) {
        assert module != null;
        this.module = module;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    @Override
    public ServicesModel get() {
        // If the module method returns null, this throws NullPointerException with the message
        // below, so callers never receive a null ServicesModel.
        return Preconditions.checkNotNull(
                module.provideServicesModel(apiProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ServicesModel> create(AppModule module, Provider<ServerApi> apiProvider) {
        return new AppModule_ProvideServicesModelFactory(module, apiProvider);
    }
}
