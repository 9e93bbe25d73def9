/*
 * Sets DialogPreloadPresenter's dialogsModel field from a Provider. The instance method rejects a
 * null target with NullPointerException. The static injectDialogsModel does the same assignment
 * without that check.
 */
package ru.welsavia.aladdin.ui.chat.dialog_preload;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.dialog.DialogsModel;

public final class DialogPreloadPresenter_MembersInjector implements MembersInjector<DialogPreloadPresenter> {
  private final Provider<DialogsModel> dialogsModelProvider;

  public DialogPreloadPresenter_MembersInjector(Provider<DialogsModel> dialogsModelProvider) {
    // This check runs only when Java assertions are enabled; otherwise a null provider fails
    // later, at injection time.
    assert dialogsModelProvider != null;
    this.dialogsModelProvider = dialogsModelProvider;
  }

  @Override
  public void injectMembers(DialogPreloadPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Asks the provider anew on each injection, so scoping decides whether instances are shared.
    instance.dialogsModel = dialogsModelProvider.get();
  }

  public static MembersInjector<DialogPreloadPresenter> create(Provider<DialogsModel> dialogsModelProvider) {
    return new DialogPreloadPresenter_MembersInjector(dialogsModelProvider);
  }

  public static void injectDialogsModel(DialogPreloadPresenter instance, Provider<DialogsModel> dialogsModelProvider) {
    instance.dialogsModel = dialogsModelProvider.get();
  }
}
