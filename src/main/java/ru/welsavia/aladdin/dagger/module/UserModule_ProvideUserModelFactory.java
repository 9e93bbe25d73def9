/*
 * Builds a UserModel on each get() by calling UserModule.provideUserModel with fresh values from
 * the server API, prefs and rate-prefs providers. The PubNubModel provider is passed on only
 * inside a lazy handle, so that model is fetched when first used rather than at build time. The
 * static create method and the constructor only store the module and providers for later get()
 * calls.
 */
package ru.welsavia.aladdin.dagger.module;

import dagger.internal.DoubleCheckLazy;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.model.PubNubModel;
import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.storage.OrdersForRatePrefs;
import ru.welsavia.aladdin.storage.Prefs;

public final class UserModule_ProvideUserModelFactory
    implements Factory<UserModel> {
  private final UserModule module;
  private final Provider<ServerApi> apiProvider;
  private final Provider<Prefs> prefsProvider;
  /**
   * Read only through DoubleCheckLazy in get(), never called directly here.
   */
  private final Provider<PubNubModel> pubNubModelLazyProvider;
  private final Provider<OrdersForRatePrefs> ordersForRatePrefsProvider;

  public UserModule_ProvideUserModelFactory(
      UserModule module,
      Provider<ServerApi> apiProvider,
      Provider<Prefs> prefsProvider,
      Provider<PubNubModel> pubNubModelLazyProvider,
      Provider<OrdersForRatePrefs> ordersForRatePrefsProvider) {
    // These asserts run only when the JVM enables assertions; otherwise null arguments are stored
    // as they are.
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
    assert pubNubModelLazyProvider != null;
    this.pubNubModelLazyProvider = pubNubModelLazyProvider;
    assert ordersForRatePrefsProvider != null;
    this.ordersForRatePrefsProvider = ordersForRatePrefsProvider;
  }

  @Override
  public UserModel get() {
    // The module method runs on every call, so nothing is cached here, and each call wraps the
    // PubNub provider in a new lazy handle that calls it at most once; a null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
            module.provideUserModel(apiProvider.get(), prefsProvider.get(), DoubleCheckLazy.create(pubNubModelLazyProvider), ordersForRatePrefsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserModel> create(
      UserModule module,
      Provider<ServerApi> apiProvider,
      Provider<Prefs> prefsProvider,
      Provider<PubNubModel> pubNubModelLazyProvider,
      Provider<OrdersForRatePrefs> ordersForRatePrefsProvider) {
    return new UserModule_ProvideUserModelFactory(
        module, apiProvider, prefsProvider, pubNubModelLazyProvider, ordersForRatePrefsProvider);
  }
}
