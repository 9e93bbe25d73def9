/*
 * Backs the BankCardModel binding by calling UserModule.provideBankCardModel with a ServerApi
 * taken fresh from its provider on every get. It fails with NullPointerException if the module
 * returns null.
 */
package ru.welsavia.aladdin.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.model.BankCardModel;

public final class UserModule_ProvideBankCardModelFactory
        implements Factory<BankCardModel> {
    private final UserModule module;

    private final Provider<ServerApi> apiProvider;

    public UserModule_ProvideBankCardModelFactory(UserModule module, Provider<ServerApi> apiProvider) {
        // Assertions are off unless enabled on the JVM, so in normal runs a null argument is kept
        // and only fails when get dereferences it.
        assert module != null;
        this.module = module;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    @Override
    public BankCardModel get() {
        return Preconditions.checkNotNull(
                module.provideBankCardModel(apiProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BankCardModel> create(
            UserModule module, Provider<ServerApi> apiProvider) {
        return new UserModule_ProvideBankCardModelFactory(module, apiProvider);
    }
}
