/*
 * Backs the DialogsModel binding by gathering four dependencies: the ServerApi, PubNubModel,
 * UserModel and PushTokenProvider. These come from providers stored at construction and are passed
 * to UserModule.provideDialogsModel on each get. Nothing is cached here, so reuse of the
 * @UserScope instance depends on the component wrapping this factory.
 */
package ru.welsavia.aladdin.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.model.PubNubModel;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.model.dialog.DialogsModel;
import ru.welsavia.aladdin.push.receiver.PushTokenProvider;

public final class UserModule_ProvideDialogsModelFactory
        implements Factory<DialogsModel> {
    private final UserModule module;

    private final Provider<ServerApi> apiProvider;

    private final Provider<PubNubModel> pubNubModelProvider;

    private final Provider<UserModel> userModelProvider;

    /**
     * A Provider whose get yields the PushTokenProvider object that is passed as the last module
     * argument.
     */
    private final Provider<PushTokenProvider> pushTokenProvider;

    public UserModule_ProvideDialogsModelFactory(
            UserModule module,
            Provider<ServerApi> apiProvider,
            Provider<PubNubModel> pubNubModelProvider,
            Provider<UserModel> userModelProvider,
            Provider<PushTokenProvider> pushTokenProvider) {
        assert module != null;
        this.module = module;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert pubNubModelProvider != null;
        this.pubNubModelProvider = pubNubModelProvider;
        assert userModelProvider != null;
        this.userModelProvider = userModelProvider;
        assert pushTokenProvider != null;
        this.pushTokenProvider = pushTokenProvider;
    }

    @Override
    public DialogsModel get() {
        // The four dependencies are requested left to right, in the module method's parameter
        // order. A null module result raises NullPointerException with the message below.
        return Preconditions.checkNotNull(
                module.provideDialogsModel(
                        apiProvider.get(), pubNubModelProvider.get(), userModelProvider.get(), pushTokenProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DialogsModel> create(
            UserModule module,
            Provider<ServerApi> apiProvider,
            Provider<PubNubModel> pubNubModelProvider,
            Provider<UserModel> userModelProvider,
            Provider<PushTokenProvider> pushTokenProvider) {
        return new UserModule_ProvideDialogsModelFactory(
                module, apiProvider, pubNubModelProvider, userModelProvider, pushTokenProvider);
    }
}
