/*
 * Supplies ResourceProvider instances by passing the Context from the injected provider to
 * AppModule.providerResourceProvider each time get is called, and rejects a null result.
 */
package ru.welsavia.aladdin.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.welsavia.aladdin.ResourceProvider;

public final class AppModule_ProviderResourceProviderFactory implements Factory<ResourceProvider> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public AppModule_ProviderResourceProviderFactory(
      AppModule module, Provider<Context> contextProvider) {
    // These asserts only run when the JVM has assertions enabled. Otherwise a null module or
    // provider is stored and fails later as a NullPointerException inside get.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ResourceProvider get() {
    return Preconditions.checkNotNull(
        module.providerResourceProvider(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ResourceProvider> create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProviderResourceProviderFactory(module, contextProvider);
  }
}
