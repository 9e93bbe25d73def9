/*
 * Backs the HistoryOrdersModel binding through UserModule.provideOrdersModel, passing a ServerApi
 * from the stored provider on each get.
 */
package ru.welsavia.aladdin.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.model.HistoryOrdersModel;

public final class UserModule_ProvideOrdersModelFactory
        implements Factory<HistoryOrdersModel> {
    private final UserModule module;

    private final Provider<ServerApi> apiProvider;

    public UserModule_ProvideOrdersModelFactory(UserModule module, Provider<ServerApi> apiProvider) {
        assert module != null;
        this.module = module;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    /**
     * The binding is unscoped and the module method uses new, so each call builds a new
     * HistoryOrdersModel. A null from the module throws NullPointerException with the message
     * below.
     */
    @Override
    public HistoryOrdersModel get() {
        return Preconditions.checkNotNull(
                module.provideOrdersModel(apiProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<HistoryOrdersModel> create(
            UserModule module, Provider<ServerApi> apiProvider) {
        return new UserModule_ProvideOrdersModelFactory(module, apiProvider);
    }
}
