package ru.welsavia.aladdin.ui.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.LocationPollingModel;
import ru.welsavia.aladdin.model.UserModel;

public final class MainPresenter_MembersInjector implements MembersInjector<MainPresenter> {
  private final Provider<UserModel> userModelProvider;

  private final Provider<LocationPollingModel> locationPollingModelProvider;

  public MainPresenter_MembersInjector(
      Provider<UserModel> userModelProvider,
      Provider<LocationPollingModel> locationPollingModelProvider) {
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
    assert locationPollingModelProvider != null;
    this.locationPollingModelProvider = locationPollingModelProvider;
  }

  public static MembersInjector<MainPresenter> create(
      Provider<UserModel> userModelProvider,
      Provider<LocationPollingModel> locationPollingModelProvider) {
    return new MainPresenter_MembersInjector(userModelProvider, locationPollingModelProvider);
  }

  @Override
  public void injectMembers(MainPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userModel = userModelProvider.get();
    instance.locationPollingModel = locationPollingModelProvider.get();
  }

  public static void injectUserModel(
      MainPresenter instance, Provider<UserModel> userModelProvider) {
    instance.userModel = userModelProvider.get();
  }

  public static void injectLocationPollingModel(
      MainPresenter instance, Provider<LocationPollingModel> locationPollingModelProvider) {
    instance.locationPollingModel = locationPollingModelProvider.get();
  }
}
