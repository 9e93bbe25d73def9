/*
 * Puts a UserModel into ConfirmPhonePresenter's userModel field, taking the value from a Provider
 * with get() on each injection.
 */
package ru.welsavia.aladdin.ui.auth.confirm;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.UserModel;

public final class ConfirmPhonePresenter_MembersInjector implements MembersInjector<ConfirmPhonePresenter> {
  private final Provider<UserModel> userModelProvider;

  public ConfirmPhonePresenter_MembersInjector(Provider<UserModel> userModelProvider) {  
    // The assert runs only when assertions are enabled; otherwise a null provider fails later, in
    // injectMembers.
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
  }

  public static MembersInjector<ConfirmPhonePresenter> create(Provider<UserModel> userModelProvider) {  
      return new ConfirmPhonePresenter_MembersInjector(userModelProvider);
  }

  @Override
  public void injectMembers(ConfirmPhonePresenter instance) {  
    if (instance == null) {
      // A null target fails at once with a clear message instead of a bare field-access error.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userModel = userModelProvider.get();
  }

  /**
   * Static form for injecting just this field; unlike injectMembers it does not check instance for
   * null.
   */
  public static void injectUserModel(ConfirmPhonePresenter instance, Provider<UserModel> userModelProvider) {
    instance.userModel = userModelProvider.get();
  }
}
