/*
 * Fills the two model fields of an OrdersAndDialogsPresenter from providers, and asks each
 * provider for a fresh value on every injection. injectMembers sets both fields at once, while the
 * two static helpers set one field each from a provider the caller passes in; an injector is built
 * through create or the constructor.
 */
package ru.welsavia.aladdin.ui.my_orders;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.ActiveOrdersModel;
import ru.welsavia.aladdin.model.dialog.DialogsModel;

public final class OrdersAndDialogsPresenter_MembersInjector implements MembersInjector<OrdersAndDialogsPresenter> {
  private final Provider<ActiveOrdersModel> activeOrdersModelProvider;

  private final Provider<DialogsModel> dialogsModelProvider;

  /**
   * The providers are kept rather than their values, so every injectMembers call asks them again;
   * these null checks run only when Java assertions are enabled.
   */
  public OrdersAndDialogsPresenter_MembersInjector(Provider<ActiveOrdersModel> activeOrdersModelProvider, Provider<DialogsModel> dialogsModelProvider) {  
    assert activeOrdersModelProvider != null;
    this.activeOrdersModelProvider = activeOrdersModelProvider;
    assert dialogsModelProvider != null;
    this.dialogsModelProvider = dialogsModelProvider;
  }

  public static MembersInjector<OrdersAndDialogsPresenter> create(Provider<ActiveOrdersModel> activeOrdersModelProvider, Provider<DialogsModel> dialogsModelProvider) {  
      return new OrdersAndDialogsPresenter_MembersInjector(activeOrdersModelProvider, dialogsModelProvider);
  }

  @Override
  public void injectMembers(OrdersAndDialogsPresenter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // activeOrdersModel is set before dialogsModel, so if the first provider throws on get, the
    // second field is left untouched.
    instance.activeOrdersModel = activeOrdersModelProvider.get();
    instance.dialogsModel = dialogsModelProvider.get();
  }

  public static void injectActiveOrdersModel(OrdersAndDialogsPresenter instance, Provider<ActiveOrdersModel> activeOrdersModelProvider) {
    instance.activeOrdersModel = activeOrdersModelProvider.get();
  }

  public static void injectDialogsModel(OrdersAndDialogsPresenter instance, Provider<DialogsModel> dialogsModelProvider) {
    instance.dialogsModel = dialogsModelProvider.get();
  }
}
