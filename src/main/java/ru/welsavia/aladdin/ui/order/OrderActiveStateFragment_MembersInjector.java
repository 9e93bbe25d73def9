/*
 * Dagger members injector that sets OrderActiveStateFragment's package-visible activeOrdersModel
 * field from a Provider, either through an instance made by create or through the static
 * injectActiveOrdersModel.
 */
package ru.welsavia.aladdin.ui.order;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.ActiveOrdersModel;

public final class OrderActiveStateFragment_MembersInjector implements MembersInjector<OrderActiveStateFragment> {
  private final Provider<ActiveOrdersModel> activeOrdersModelProvider;

  public OrderActiveStateFragment_MembersInjector(Provider<ActiveOrdersModel> activeOrdersModelProvider) {
    // A Java assert is checked only when assertions are enabled; otherwise a null provider is
    // stored and fails at the first get().
    assert activeOrdersModelProvider != null;
    this.activeOrdersModelProvider = activeOrdersModelProvider;
  }

  public static MembersInjector<OrderActiveStateFragment> create(Provider<ActiveOrdersModel> activeOrdersModelProvider) {
    return new OrderActiveStateFragment_MembersInjector(activeOrdersModelProvider);
  }

  @Override
  public void injectMembers(OrderActiveStateFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection; the provider's scope decides whether the same model
    // comes back.
    instance.activeOrdersModel = activeOrdersModelProvider.get();
  }

  public static void injectActiveOrdersModel(OrderActiveStateFragment instance, Provider<ActiveOrdersModel> activeOrdersModelProvider) {
    instance.activeOrdersModel = activeOrdersModelProvider.get();
  }
}
