/*
 * Produces ActiveOrdersModel for Dagger. Each get call fetches a ServerApi, a PubNubModel and a
 * CommentsModel from the stored providers and hands them to UserModule.provideActiveOrdersModel.
 * The factory does not cache the result, so the single-instance behaviour of the @UserScope
 * binding has to come from the component that wraps it.
 */
package ru.welsavia.aladdin.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.model.ActiveOrdersModel;
import ru.welsavia.aladdin.model.PubNubModel;
import ru.welsavia.aladdin.model.comments.CommentsModel;

public final class UserModule_ProvideActiveOrdersModelFactory
        implements Factory<ActiveOrdersModel> {
    private final UserModule module;

    private final Provider<ServerApi> apiProvider;

    private final Provider<PubNubModel> pubNubModelProvider;

    private final Provider<CommentsModel> commentsModelProvider;

    public UserModule_ProvideActiveOrdersModelFactory(
            UserModule module,
            Provider<ServerApi> apiProvider,
            Provider<PubNubModel> pubNubModelProvider,
            Provider<CommentsModel> commentsModelProvider) {
        assert module != null;
        this.module = module;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert pubNubModelProvider != null;
        this.pubNubModelProvider = pubNubModelProvider;
        assert commentsModelProvider != null;
        this.commentsModelProvider = commentsModelProvider;
    }

    @Override
    public ActiveOrdersModel get() {
        // The providers are called left to right in parameter order before the module method runs.
        // A null from the module surfaces as NullPointerException with this message instead of a
        // null model.
        return Preconditions.checkNotNull(
                module.provideActiveOrdersModel(
                        apiProvider.get(), pubNubModelProvider.get(), commentsModelProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ActiveOrdersModel> create(
            UserModule module,
            Provider<ServerApi> apiProvider,
            Provider<PubNubModel> pubNubModelProvider,
            Provider<CommentsModel> commentsModelProvider) {
        return new UserModule_ProvideActiveOrdersModelFactory(
                module, apiProvider, pubNubModelProvider, commentsModelProvider);
    }
}
