/*
 * Dagger members injector that fills HistoryFragment's userModel field from a provider, calling
 * get() on every injection.
 */
package ru.welsavia.aladdin.ui.history;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.UserModel;

public final class HistoryFragment_MembersInjector implements MembersInjector<HistoryFragment> {
  private final Provider<UserModel> userModelProvider;
  
  public HistoryFragment_MembersInjector(Provider<UserModel> userModelProvider) {  
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
  }

  public static MembersInjector<HistoryFragment> create(Provider<UserModel> userModelProvider) {  
      return new HistoryFragment_MembersInjector(userModelProvider);
  }

  @Override
  public void injectMembers(HistoryFragment instance) {  
    // A null instance is rejected here; the static injectUserModel below has no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userModel = userModelProvider.get();
  }
  
  public static void injectUserModel(HistoryFragment instance, Provider<UserModel> userModelProvider) {
    // Static form for injecting the field without an injector instance; whether instances share
    // one UserModel depends on the provider's scope.
    instance.userModel = userModelProvider.get();
  }
}
