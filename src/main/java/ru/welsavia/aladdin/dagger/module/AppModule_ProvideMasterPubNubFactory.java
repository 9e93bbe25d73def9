/*
 * Supplies the @Named master PubNub; get calls provideMasterPubNub every time, so each call yields
 * a new client on the master keyset, and a null result ends in NullPointerException.
 */
package ru.welsavia.aladdin.dagger.module;

import com.pubnub.api.PubNub;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideMasterPubNubFactory implements Factory<PubNub> {
    private final AppModule module;

    public AppModule_ProvideMasterPubNubFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public PubNub get() {
        return Preconditions.checkNotNull(
                module.provideMasterPubNub(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PubNub> create(AppModule module) {
        return new AppModule_ProvideMasterPubNubFactory(module);
    }
}
