package ru.welsavia.aladdin.ui.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.model.dialog.DialogsModel;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<UserModel> userModelProvider;

  private final Provider<DialogsModel> dialogsModelProvider;

  public MainActivity_MembersInjector(
      Provider<UserModel> userModelProvider, Provider<DialogsModel> dialogsModelProvider) {
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
    assert dialogsModelProvider != null;
    this.dialogsModelProvider = dialogsModelProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<UserModel> userModelProvider, Provider<DialogsModel> dialogsModelProvider) {
    return new MainActivity_MembersInjector(userModelProvider, dialogsModelProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userModel = userModelProvider.get();
    instance.dialogsModel = dialogsModelProvider.get();
  }

  public static void injectUserModel(
      MainActivity instance, Provider<UserModel> userModelProvider) {
    instance.userModel = userModelProvider.get();
  }

  public static void injectDialogsModel(
      MainActivity instance, Provider<DialogsModel> dialogsModelProvider) {
    instance.dialogsModel = dialogsModelProvider.get();
  }
}
