/*
 * Fills MasterStatusInfoPresenter's userModel field from a provider, either through an injector
 * instance or through the static injectUserModel.
 */
package ru.welsavia.aladdin.ui.my_orders;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.UserModel;

public final class MasterStatusInfoPresenter_MembersInjector implements MembersInjector<MasterStatusInfoPresenter> {
  private final Provider<UserModel> userModelProvider;

  public MasterStatusInfoPresenter_MembersInjector(Provider<UserModel> userModelProvider) {  
    // Checked only when assertions are enabled.
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
  }

  public static MembersInjector<MasterStatusInfoPresenter> create(Provider<UserModel> userModelProvider) {
    return new MasterStatusInfoPresenter_MembersInjector(userModelProvider);
  }

  @Override
  public void injectMembers(MasterStatusInfoPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every injection, not once at construction.
    instance.userModel = userModelProvider.get();
  }

  public static void injectUserModel(MasterStatusInfoPresenter instance, Provider<UserModel> userModelProvider) {
    // Unlike injectMembers, there is no explicit null check on instance here.
    instance.userModel = userModelProvider.get();
  }
}
