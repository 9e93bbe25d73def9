/*
 * Supplies Analytics to the graph: each get builds a new one through provideAnalitycs and throws
 * NullPointerException on null. One shared instance comes from the component's @Singleton scoping,
 * not from here.
 */
package ru.welsavia.aladdin.dagger.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.welsavia.aladdin.analytics.Analytics;

public final class AppModule_ProvideAnalitycsFactory implements Factory<Analytics> {
    private final AppModule module;

    public AppModule_ProvideAnalitycsFactory(AppModule module) {
        // Checked only when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public Analytics get() {
        return Preconditions.checkNotNull(
                module.provideAnalitycs(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Analytics> create(AppModule module) {
        return new AppModule_ProvideAnalitycsFactory(module);
    }
}
