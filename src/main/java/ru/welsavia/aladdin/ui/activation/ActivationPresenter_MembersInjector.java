/*
 * Fills ActivationPresenter's userModel field from a UserModel provider, either through the
 * instance method or through the static helper.
 */
package ru.welsavia.aladdin.ui.activation;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.UserModel;

public final class ActivationPresenter_MembersInjector implements MembersInjector<ActivationPresenter> {
  private final Provider<UserModel> userModelProvider;

  public ActivationPresenter_MembersInjector(Provider<UserModel> userModelProvider) {
    // This check runs only when Java assertions are enabled.
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
  }

  @Override
  public void injectMembers(ActivationPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Takes a value from the provider on each injection; whether that value is shared depends on
    // the provider.
    instance.userModel = userModelProvider.get();
  }

  public static MembersInjector<ActivationPresenter> create(Provider<UserModel> userModelProvider) {
    return new ActivationPresenter_MembersInjector(userModelProvider);
  }

  /**
   * Unlike injectMembers, this does no null check on the instance.
   */
  public static void injectUserModel(ActivationPresenter instance, Provider<UserModel> userModelProvider) {
    instance.userModel = userModelProvider.get();
  }
}
