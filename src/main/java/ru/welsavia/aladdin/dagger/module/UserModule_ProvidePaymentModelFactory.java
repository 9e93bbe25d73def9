/*
 * Backs the PaymentModel binding. get fetches a ServerApi and an ActiveOrdersModel from the stored
 * providers and passes them to UserModule.providePaymentModel. Because that binding is unscoped
 * and the module method uses new, every get yields a fresh PaymentModel. The ActiveOrdersModel it
 * receives is whatever activeOrdersModelProvider returns.
 */
package ru.welsavia.aladdin.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.model.ActiveOrdersModel;
import ru.welsavia.aladdin.model.PaymentModel;

public final class UserModule_ProvidePaymentModelFactory
        implements Factory<PaymentModel> {
    private final UserModule module;

    private final Provider<ServerApi> apiProvider;

    private final Provider<ActiveOrdersModel> activeOrdersModelProvider;

    public UserModule_ProvidePaymentModelFactory(
            UserModule module,
            Provider<ServerApi> apiProvider,
            Provider<ActiveOrdersModel> activeOrdersModelProvider) {
        assert module != null;
        this.module = module;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert activeOrdersModelProvider != null;
        this.activeOrdersModelProvider = activeOrdersModelProvider;
    }

    @Override
    public PaymentModel get() {
        // A null result is turned into a NullPointerException with this message.
        return Preconditions.checkNotNull(
                module.providePaymentModel(apiProvider.get(), activeOrdersModelProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PaymentModel> create(
            UserModule module,
            Provider<ServerApi> apiProvider,
            Provider<ActiveOrdersModel> activeOrdersModelProvider) {
        return new UserModule_ProvidePaymentModelFactory(module, apiProvider, activeOrdersModelProvider);
    }
}
