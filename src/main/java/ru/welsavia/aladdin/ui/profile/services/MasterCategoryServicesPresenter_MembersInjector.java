/*
 * Sets the presenter's userModel field from a Provider. The provider is stored once, and each
 * injectMembers call asks it for a value. A static method does the same assignment for a given
 * instance and provider.
 */
package ru.welsavia.aladdin.ui.profile.services;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.UserModel;

public final class MasterCategoryServicesPresenter_MembersInjector implements MembersInjector<MasterCategoryServicesPresenter> {
  private final Provider<UserModel> userModelProvider;

  public MasterCategoryServicesPresenter_MembersInjector(Provider<UserModel> userModelProvider) {
    // A Java assert only runs when assertions are enabled. Otherwise a null provider is stored
    // here and fails later, at get().
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
  }

  public static MembersInjector<MasterCategoryServicesPresenter> create(Provider<UserModel> userModelProvider) {
    return new MasterCategoryServicesPresenter_MembersInjector(userModelProvider);
  }

  @Override
  public void injectMembers(MasterCategoryServicesPresenter instance) {
    // A null instance is rejected before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userModel = userModelProvider.get();
  }

  /**
   * Same assignment as injectMembers, but there is no null check on the instance.
   */
  public static void injectUserModel(
      MasterCategoryServicesPresenter instance, Provider<UserModel> userModelProvider) {
    instance.userModel = userModelProvider.get();
  }
}
