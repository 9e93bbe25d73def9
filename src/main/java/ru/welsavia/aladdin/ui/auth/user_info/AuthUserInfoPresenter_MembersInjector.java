/*
 * Sets AuthUserInfoPresenter's userModel from a Dagger Provider, calling get for each injection.
 */
package ru.welsavia.aladdin.ui.auth.user_info;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.UserModel;

public final class AuthUserInfoPresenter_MembersInjector
    implements MembersInjector<AuthUserInfoPresenter> {
  /**
   * Held for the injector's lifetime; every injection asks it for a value again.
   */
  private final Provider<UserModel> userModelProvider;

  public AuthUserInfoPresenter_MembersInjector(Provider<UserModel> userModelProvider) {
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
  }

  public static MembersInjector<AuthUserInfoPresenter> create(Provider<UserModel> userModelProvider) {
    return new AuthUserInfoPresenter_MembersInjector(userModelProvider);
  }

  @Override
  public void injectMembers(AuthUserInfoPresenter instance) {
    // A null target fails here with an explicit message rather than at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userModel = userModelProvider.get();
  }

  /**
   * Performs the same field write as injectMembers, but without the null check on instance.
   */
  public static void injectUserModel(
      AuthUserInfoPresenter instance, Provider<UserModel> userModelProvider) {
    instance.userModel = userModelProvider.get();
  }
}
