/*
 * Supplies a PushTokenProvider by calling AppModule.providePushTokenProvider, which takes no
 * inputs, so only the module is held. Each get() calls the module again and turns a null into a
 * NullPointerException.
 */
package ru.welsavia.aladdin.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.welsavia.aladdin.push.receiver.PushTokenProvider;

public final class AppModule_ProvidePushTokenProviderFactory implements Factory<PushTokenProvider> {
    private final AppModule module;

    public AppModule_ProvidePushTokenProviderFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public PushTokenProvider get() {
        // DialogsModel asks the result for the token when it registers dialog channels for pushes.
        return Preconditions.checkNotNull(
                module.providePushTokenProvider(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PushTokenProvider> create(AppModule module) {
        return new AppModule_ProvidePushTokenProviderFactory(module);
    }
}
