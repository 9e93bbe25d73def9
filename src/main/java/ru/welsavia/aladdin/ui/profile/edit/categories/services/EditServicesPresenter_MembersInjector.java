/*
 * Dagger member injector that sets EditServicesPresenter's userModel from a UserModel provider,
 * asking the provider again on each injection.
 */
package ru.welsavia.aladdin.ui.profile.edit.categories.services;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.UserModel;

public final class EditServicesPresenter_MembersInjector
    implements MembersInjector<EditServicesPresenter> {
  private final Provider<UserModel> userModelProvider;

  public EditServicesPresenter_MembersInjector(Provider<UserModel> userModelProvider) {
    // Checked only when Java assertions are enabled; otherwise a null provider fails later, inside
    // injectMembers.
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
  }

  @Override
  public void injectMembers(EditServicesPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userModel = userModelProvider.get();
  }

  public static MembersInjector<EditServicesPresenter> create(Provider<UserModel> userModelProvider) {
    return new EditServicesPresenter_MembersInjector(userModelProvider);
  }

  /**
   * Static form of the same assignment, with no null check on the instance.
   */
  public static void injectUserModel(EditServicesPresenter instance, Provider<UserModel> userModelProvider) {
    instance.userModel = userModelProvider.get();
  }
}
