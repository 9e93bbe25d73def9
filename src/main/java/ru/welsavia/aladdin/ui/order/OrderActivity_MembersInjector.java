/*
 * Dagger members injector that fills OrderActivity's package-visible activeOrdersModel field from
 * a Provider, used through create and injectMembers or through the static injectActiveOrdersModel.
 */
package ru.welsavia.aladdin.ui.order;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.ActiveOrdersModel;

public final class OrderActivity_MembersInjector implements MembersInjector<OrderActivity> {
  private final Provider<ActiveOrdersModel> activeOrdersModelProvider;

  public OrderActivity_MembersInjector(Provider<ActiveOrdersModel> activeOrdersModelProvider) {
    // The assert runs only with Java assertions enabled, so without them a null provider is
    // accepted here and fails at get().
    assert activeOrdersModelProvider != null;
    this.activeOrdersModelProvider = activeOrdersModelProvider;
  }

  public static MembersInjector<OrderActivity> create(Provider<ActiveOrdersModel> activeOrdersModelProvider) {
    return new OrderActivity_MembersInjector(activeOrdersModelProvider);
  }

  @Override
  public void injectMembers(OrderActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider again; its scope decides whether the same model is
    // returned.
    instance.activeOrdersModel = activeOrdersModelProvider.get();
  }

  public static void injectActiveOrdersModel(OrderActivity instance, Provider<ActiveOrdersModel> activeOrdersModelProvider) {
    instance.activeOrdersModel = activeOrdersModelProvider.get();
  }
}
