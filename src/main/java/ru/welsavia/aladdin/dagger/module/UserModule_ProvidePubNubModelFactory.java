/*
 * Backs the PubNubModel binding by collecting two PubNub clients, a UserModel and a
 * PushTokenProvider from stored providers. On each get it passes them to
 * UserModule.providePubNubModel. The two PubNub providers share one type, so the constructor and
 * create keep them apart only by argument position; swapping them still compiles but hands the
 * module the wrong clients.
 */
package ru.welsavia.aladdin.dagger.module;

import com.pubnub.api.PubNub;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.PubNubModel;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.push.receiver.PushTokenProvider;

public final class UserModule_ProvidePubNubModelFactory
        implements Factory<PubNubModel> {
    private final UserModule module;

    private final Provider<PubNub> clientPubNubProvider;

    private final Provider<PubNub> masterPubNubProvider;

    private final Provider<UserModel> userModelProvider;

    private final Provider<PushTokenProvider> pushTokenProvider;

    public UserModule_ProvidePubNubModelFactory(
            UserModule module,
            Provider<PubNub> clientPubNubProvider,
            Provider<PubNub> masterPubNubProvider,
            Provider<UserModel> userModelProvider,
            Provider<PushTokenProvider> pushTokenProvider) {
        assert module != null;
        this.module = module;
        assert clientPubNubProvider != null;
        this.clientPubNubProvider = clientPubNubProvider;
        assert masterPubNubProvider != null;
        this.masterPubNubProvider = masterPubNubProvider;
        assert userModelProvider != null;
        this.userModelProvider = userModelProvider;
        assert pushTokenProvider != null;
        this.pushTokenProvider = pushTokenProvider;
    }

    @Override
    public PubNubModel get() {
        // UserModel is requested here, while UserModel itself takes only a Lazy of PubNubModel, so
        // building it does not need this factory to finish first. A null result raises
        // NullPointerException with the message below.
        return Preconditions.checkNotNull(
                module.providePubNubModel(
                        clientPubNubProvider.get(),
                        masterPubNubProvider.get(),
                        userModelProvider.get(),
                        pushTokenProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PubNubModel> create(
            UserModule module,
            Provider<PubNub> clientPubNubProvider,
            Provider<PubNub> masterPubNubProvider,
            Provider<UserModel> userModelProvider,
            Provider<PushTokenProvider> pushTokenProvider) {
        return new UserModule_ProvidePubNubModelFactory(
                module,
                clientPubNubProvider,
                masterPubNubProvider,
                userModelProvider,
                pushTokenProvider);
    }
}
