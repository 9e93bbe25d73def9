/*
 * Dagger injector that fills ChooseServicesPresenter's UserModel and CreateOrderModel fields from
 * providers. injectMembers sets both fields, while each static helper sets one.
 */
package ru.welsavia.aladdin.ui.order.choose_services;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.CreateOrderModel;
import ru.welsavia.aladdin.model.UserModel;

public final class ChooseServicesPresenter_MembersInjector implements MembersInjector<ChooseServicesPresenter> {
  private final Provider<UserModel> userModelProvider;

  private final Provider<CreateOrderModel> createOrderModelProvider;

  public ChooseServicesPresenter_MembersInjector(
      Provider<UserModel> userModelProvider,
      Provider<CreateOrderModel> createOrderModelProvider) {  
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider fails
    // only when get() is called.
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
    assert createOrderModelProvider != null;
    this.createOrderModelProvider = createOrderModelProvider;
  }

  public static MembersInjector<ChooseServicesPresenter> create(
      Provider<UserModel> userModelProvider,
      Provider<CreateOrderModel> createOrderModelProvider) {  
      return new ChooseServicesPresenter_MembersInjector(userModelProvider, createOrderModelProvider);
  }

  @Override
  public void injectMembers(ChooseServicesPresenter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so whether instances are shared depends on the scope of
    // their bindings.
    instance.userModel = userModelProvider.get();
    instance.createOrderModel = createOrderModelProvider.get();
  }

  /**
   * Unlike injectMembers there is no null check here: a null instance throws NullPointerException
   * on the field write.
   */
  public static void injectUserModel(
      ChooseServicesPresenter instance, Provider<UserModel> userModelProvider) {
    instance.userModel = userModelProvider.get();
  }

  public static void injectCreateOrderModel(
      ChooseServicesPresenter instance, Provider<CreateOrderModel> createOrderModelProvider) {
    instance.createOrderModel = createOrderModelProvider.get();
  }
}
