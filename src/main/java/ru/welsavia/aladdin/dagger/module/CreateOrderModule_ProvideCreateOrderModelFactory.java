/*
 * Turns CreateOrderModule.provideCreateOrderModel into a Factory. The constructor stores the
 * module plus providers for ServerApi and UserModel, and each get call pulls both dependencies and
 * passes them to the module. The factory keeps no instance of its own, so any per-scope reuse of
 * CreateOrderModel depends on how the component wraps it.
 */
package ru.welsavia.aladdin.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.model.CreateOrderModel;
import ru.welsavia.aladdin.model.UserModel;

public final class CreateOrderModule_ProvideCreateOrderModelFactory
        implements Factory<CreateOrderModel> {
    private final CreateOrderModule module;

    private final Provider<ServerApi> apiProvider;

    private final Provider<UserModel> userModelProvider;

    public CreateOrderModule_ProvideCreateOrderModelFactory(
            CreateOrderModule module,
            Provider<ServerApi> apiProvider,
            Provider<UserModel> userModelProvider) {
        assert module != null;
        this.module = module;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert userModelProvider != null;
        this.userModelProvider = userModelProvider;
    }

    @Override
    public CreateOrderModel get() {
        // Arguments are evaluated left to right, so the ServerApi is obtained before the
        // UserModel. A null result from the module raises NullPointerException with the given
        // message.
        return Preconditions.checkNotNull(
                module.provideCreateOrderModel(apiProvider.get(), userModelProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CreateOrderModel> create(
            CreateOrderModule module,
            Provider<ServerApi> apiProvider,
            Provider<UserModel> userModelProvider) {
        return new CreateOrderModule_ProvideCreateOrderModelFactory(
                module, apiProvider, userModelProvider);
    }
}
