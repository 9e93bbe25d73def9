/*
 * Fills AladdinApplication's package-private dialogsModel field by direct assignment from a
 * provider, once per injectMembers call; the field must stay non-private for that assignment to
 * compile.
 */
package ru.welsavia.aladdin;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.dialog.DialogsModel;

public final class AladdinApplication_MembersInjector implements MembersInjector<AladdinApplication> {
  private final Provider<DialogsModel> dialogsModelProvider;

  public AladdinApplication_MembersInjector(Provider<DialogsModel> dialogsModelProvider) {
    // Checked only when Java assertions are enabled; otherwise a null provider fails later, inside
    // injectMembers.
    assert dialogsModelProvider != null;
    this.dialogsModelProvider = dialogsModelProvider;
  }

  public static MembersInjector<AladdinApplication> create(
      Provider<DialogsModel> dialogsModelProvider) {
    return new AladdinApplication_MembersInjector(dialogsModelProvider);
  }

  @Override
  public void injectMembers(AladdinApplication instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dialogsModel = dialogsModelProvider.get();
  }

  /**
   * Static form for this one field; unlike injectMembers it does not check the instance, so a null
   * instance throws on the assignment itself.
   */
  public static void injectDialogsModel(
      AladdinApplication instance, Provider<DialogsModel> dialogsModelProvider) {
    instance.dialogsModel = dialogsModelProvider.get();
  }
}
