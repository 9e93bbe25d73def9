/*
 * Fills ChooseCoastDialog's createOrderModel field from a Provider. The injector is made through
 * create or the constructor and then applied with injectMembers, while the static
 * injectCreateOrderModel does a single injection. Each injection asks the provider again, so
 * whether two dialogs share one model depends on how that provider is bound.
 */
package ru.welsavia.aladdin.ui.order.create;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.CreateOrderModel;

public final class ChooseCoastDialog_MembersInjector
    implements MembersInjector<ChooseCoastDialog> {
  private final Provider<CreateOrderModel> createOrderModelProvider;

  public ChooseCoastDialog_MembersInjector(Provider<CreateOrderModel> createOrderModelProvider) {
    assert createOrderModelProvider != null;
    this.createOrderModelProvider = createOrderModelProvider;
  }

  public static MembersInjector<ChooseCoastDialog> create(
      Provider<CreateOrderModel> createOrderModelProvider) {
    return new ChooseCoastDialog_MembersInjector(createOrderModelProvider);
  }

  @Override
  public void injectMembers(ChooseCoastDialog instance) {
    // A null dialog is rejected with a message before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.createOrderModel = createOrderModelProvider.get();
  }

  public static void injectCreateOrderModel(
      ChooseCoastDialog instance, Provider<CreateOrderModel> createOrderModelProvider) {
    // Unlike injectMembers, this does not check the instance, so a null dialog fails with a plain
    // NullPointerException on the field write.
    instance.createOrderModel = createOrderModelProvider.get();
  }
}
