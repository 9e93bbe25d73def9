/*
 * Backs the CommentsModel binding. get pulls a ServerApi and an OrdersForRatePrefs from the stored
 * providers and passes them to UserModule.provideCommentsModel, returning the result unless it is
 * null. That module also hands OrdersForRatePrefs to UserModel, so both models depend on whichever
 * instance the component provides.
 */
package ru.welsavia.aladdin.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.model.comments.CommentsModel;
import ru.welsavia.aladdin.storage.OrdersForRatePrefs;

public final class UserModule_ProvideCommentsModelFactory
        implements Factory<CommentsModel> {
    private final UserModule module;

    private final Provider<ServerApi> apiProvider;

    private final Provider<OrdersForRatePrefs> ordersForRatePrefsProvider;

    public UserModule_ProvideCommentsModelFactory(
            UserModule module,
            Provider<ServerApi> apiProvider,
            Provider<OrdersForRatePrefs> ordersForRatePrefsProvider) {
        assert module != null;
        this.module = module;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert ordersForRatePrefsProvider != null;
        this.ordersForRatePrefsProvider = ordersForRatePrefsProvider;
    }

    @Override
    public CommentsModel get() {
        // A null from the module method throws NullPointerException carrying this message.
        return Preconditions.checkNotNull(
                module.provideCommentsModel(apiProvider.get(), ordersForRatePrefsProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CommentsModel> create(
            UserModule module,
            Provider<ServerApi> apiProvider,
            Provider<OrdersForRatePrefs> ordersForRatePrefsProvider) {
        return new UserModule_ProvideCommentsModelFactory(module, apiProvider, ordersForRatePrefsProvider);
    }
}
