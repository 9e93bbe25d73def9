/*
 * Dagger members injector for the presenter. It keeps a provider of the order-history model and
 * assigns a fresh get() result to the presenter's package-private field. injectMembers rejects a
 * null presenter with NullPointerException. The static injectHistoryOrdersModel does the same
 * assignment without that check.
 */
package ru.welsavia.aladdin.ui.history.orders;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.HistoryOrdersModel;

public final class HistoryOrdersPresenter_MembersInjector
    implements MembersInjector<HistoryOrdersPresenter> {
  private final Provider<HistoryOrdersModel> historyOrdersModelProvider;

  public HistoryOrdersPresenter_MembersInjector(Provider<HistoryOrdersModel> historyOrdersModelProvider) {
    assert historyOrdersModelProvider != null;
    this.historyOrdersModelProvider = historyOrdersModelProvider;
  }

  public static MembersInjector<HistoryOrdersPresenter> create(Provider<HistoryOrdersModel> historyOrdersModelProvider) {
    return new HistoryOrdersPresenter_MembersInjector(historyOrdersModelProvider);
  }

  @Override
  public void injectMembers(HistoryOrdersPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.historyOrdersModel = historyOrdersModelProvider.get();
  }

  public static void injectHistoryOrdersModel(
      HistoryOrdersPresenter instance, Provider<HistoryOrdersModel> historyOrdersModelProvider) {
    instance.historyOrdersModel = historyOrdersModelProvider.get();
  }
}
