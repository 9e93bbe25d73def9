/*
 * Builds a PermissionsHandler by passing the Context from contextProvider to
 * AppModule.providePermissionsHandler on every get(). Nothing is cached here, so each call asks
 * the module again. A null result becomes a NullPointerException carrying the message below.
 */
package ru.welsavia.aladdin.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.welsavia.aladdin.permission.PermissionsHandler;

public final class AppModule_ProvidePermissionsHandlerFactory implements Factory<PermissionsHandler> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    public AppModule_ProvidePermissionsHandlerFactory(AppModule module, Provider<Context> contextProvider) {
        // Assertions run only when the JVM enables them, so a null module or provider can get past
        // this and fail later in get().
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public PermissionsHandler get() {
        return Preconditions.checkNotNull(
                module.providePermissionsHandler(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PermissionsHandler> create(AppModule module, Provider<Context> contextProvider) {
        return new AppModule_ProvidePermissionsHandlerFactory(module, contextProvider);
    }
}
