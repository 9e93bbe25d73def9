/*
 * Supplies an OrderInProgressPresenter with its ActiveOrdersModel by taking one from a Provider
 * and writing it into the presenter's field. create binds an injector to one provider.
 * injectMembers fills a given instance, and the static injectActiveOrdersModel does the same write
 * for a provider passed in, without the null check.
 */
package ru.welsavia.aladdin.ui.order.in_progress;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.ActiveOrdersModel;

public final class OrderInProgressPresenter_MembersInjector implements MembersInjector<OrderInProgressPresenter> {
  private final Provider<ActiveOrdersModel> activeOrdersModelProvider;

  public OrderInProgressPresenter_MembersInjector(
      Provider<ActiveOrdersModel> activeOrdersModelProvider) {  
    assert activeOrdersModelProvider != null;
    this.activeOrdersModelProvider = activeOrdersModelProvider;
  }

  public static MembersInjector<OrderInProgressPresenter> create(
      Provider<ActiveOrdersModel> activeOrdersModelProvider) {  
    return new OrderInProgressPresenter_MembersInjector(activeOrdersModelProvider);
  }

  @Override
  public void injectMembers(OrderInProgressPresenter instance) {  
    // A null target is rejected with an explicit NullPointerException before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether presenters share one model depends on how the
    // provider is scoped.
    instance.activeOrdersModel = activeOrdersModelProvider.get();
  }

  public static void injectActiveOrdersModel(
      OrderInProgressPresenter instance, Provider<ActiveOrdersModel> activeOrdersModelProvider) {
    instance.activeOrdersModel = activeOrdersModelProvider.get();
  }
}
