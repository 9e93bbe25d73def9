/*
 * Supplies Navigator bindings by calling provideNavigator on each get and throwing
 * NullPointerException on null; create and the constructor are equivalent, and both take a module
 * that assertions check only when enabled.
 */
package ru.welsavia.aladdin.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.welsavia.aladdin.ui.navigation.Navigator;

public final class AppModule_ProvideNavigatorFactory implements Factory<Navigator> {
    private final AppModule module;

    public AppModule_ProvideNavigatorFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Navigator get() {
        return Preconditions.checkNotNull(
                module.provideNavigator(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Navigator> create(AppModule module) {
        return new AppModule_ProvideNavigatorFactory(module);
    }
}
