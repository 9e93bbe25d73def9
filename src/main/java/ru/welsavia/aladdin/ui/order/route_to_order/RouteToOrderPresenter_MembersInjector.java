/*
 * Fills RouteToOrderPresenter's four injected fields from Dagger providers: the server API, the
 * active orders model, the route model and the reactive location provider. Building the injector
 * only keeps the providers. Each provider is asked for its value when injectMembers or one of the
 * single-field setters runs, so every new call fetches again.
 */
package ru.welsavia.aladdin.ui.order.route_to_order;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.model.ActiveOrdersModel;
import ru.welsavia.aladdin.model.route.RouteModel;

public final class RouteToOrderPresenter_MembersInjector implements MembersInjector<RouteToOrderPresenter> {
  private final Provider<ServerApi> apiProvider;

  private final Provider<ActiveOrdersModel> activeOrdersModelProvider;

  private final Provider<RouteModel> routeModelProvider;

  private final Provider<ReactiveLocationProvider> locationProviderProvider;

  public RouteToOrderPresenter_MembersInjector(Provider<ServerApi> apiProvider, Provider<ActiveOrdersModel> activeOrdersModelProvider, Provider<RouteModel> routeModelProvider, Provider<ReactiveLocationProvider> locationProviderProvider) {
    // Checked only when Java assertions are on; with them off, a null provider surfaces as a
    // NullPointerException during injection.
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert activeOrdersModelProvider != null;
    this.activeOrdersModelProvider = activeOrdersModelProvider;
    assert routeModelProvider != null;
    this.routeModelProvider = routeModelProvider;
    assert locationProviderProvider != null;
    this.locationProviderProvider = locationProviderProvider;
  }

  public static MembersInjector<RouteToOrderPresenter> create(Provider<ServerApi> apiProvider, Provider<ActiveOrdersModel> activeOrdersModelProvider, Provider<RouteModel> routeModelProvider, Provider<ReactiveLocationProvider> locationProviderProvider) {
    return new RouteToOrderPresenter_MembersInjector(apiProvider, activeOrdersModelProvider, routeModelProvider, locationProviderProvider);
  }

  @Override
  public void injectMembers(RouteToOrderPresenter instance) {
    // A null presenter fails here with a clear message, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are assigned directly, so they must stay non-private and in this package. They
    // are fetched in the order listed, and a provider that throws leaves the fields after it
    // unset.
    instance.api = apiProvider.get();
    instance.activeOrdersModel = activeOrdersModelProvider.get();
    instance.routeModel = routeModelProvider.get();
    instance.locationProvider = locationProviderProvider.get();
  }

  /**
   * Each single-field setter fills just one field and, unlike injectMembers, does not check the
   * presenter for null.
   */
  public static void injectApi(RouteToOrderPresenter instance, Provider<ServerApi> apiProvider) {
    instance.api = apiProvider.get();
  }

  public static void injectActiveOrdersModel(RouteToOrderPresenter instance, Provider<ActiveOrdersModel> activeOrdersModelProvider) {
    instance.activeOrdersModel = activeOrdersModelProvider.get();
  }

  public static void injectRouteModel(RouteToOrderPresenter instance, Provider<RouteModel> routeModelProvider) {
    instance.routeModel = routeModelProvider.get();
  }

  public static void injectLocationProvider(RouteToOrderPresenter instance, Provider<ReactiveLocationProvider> locationProviderProvider) {
    instance.locationProvider = locationProviderProvider.get();
  }
}
