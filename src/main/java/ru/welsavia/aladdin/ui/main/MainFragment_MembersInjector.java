package ru.welsavia.aladdin.ui.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.dialog.DialogsModel;

public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  private final Provider<DialogsModel> dialogsModelProvider;

  public MainFragment_MembersInjector(Provider<DialogsModel> dialogsModelProvider) {
    assert dialogsModelProvider != null;
    this.dialogsModelProvider = dialogsModelProvider;
  }

  public static MembersInjector<MainFragment> create(
      Provider<DialogsModel> dialogsModelProvider) {
    return new MainFragment_MembersInjector(dialogsModelProvider);
  }

  @Override
  public void injectMembers(MainFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dialogsModel = dialogsModelProvider.get();
  }

  public static void injectDialogsModel(
      MainFragment instance, Provider<DialogsModel> dialogsModelProvider) {
    instance.dialogsModel = dialogsModelProvider.get();
  }
}
