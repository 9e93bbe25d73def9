/*
 * Supplies the @Named client PubNub: each get calls provideClientPubNub again, so each call makes
 * a new PubNub with its own uuid, and a null result throws NullPointerException with the given
 * message.
 */
package ru.welsavia.aladdin.dagger.module;

import com.pubnub.api.PubNub;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideClientPubNubFactory implements Factory<PubNub> {
    private final AppModule module;

    public AppModule_ProvideClientPubNubFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public PubNub get() {
        return Preconditions.checkNotNull(
                module.provideClientPubNub(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PubNub> create(AppModule module) {
        return new AppModule_ProvideClientPubNubFactory(module);
    }
}
