/*
 * Sets the presenter's userModel field from a Provider<UserModel> for Dagger members injection.
 * injectMembers rejects a null presenter with NullPointerException before it assigns. The static
 * injectUserModel makes the same assignment for a given instance and provider without that check.
 */
package ru.welsavia.aladdin.ui.profile.edit.description;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.UserModel;

public final class ProfileEditDescriptionPresenter_MembersInjector
    implements MembersInjector<ProfileEditDescriptionPresenter> {
  private final Provider<UserModel> userModelProvider;

  public ProfileEditDescriptionPresenter_MembersInjector(Provider<UserModel> userModelProvider) {
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
  }

  public static MembersInjector<ProfileEditDescriptionPresenter> create(
      Provider<UserModel> userModelProvider) {
    return new ProfileEditDescriptionPresenter_MembersInjector(userModelProvider);
  }

  @Override
  public void injectMembers(ProfileEditDescriptionPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get on every injection, so whether the same UserModel comes back depends on the
    // provider's scope.
    instance.userModel = userModelProvider.get();
  }

  public static void injectUserModel(
      ProfileEditDescriptionPresenter instance, Provider<UserModel> userModelProvider) {
    instance.userModel = userModelProvider.get();
  }
}
