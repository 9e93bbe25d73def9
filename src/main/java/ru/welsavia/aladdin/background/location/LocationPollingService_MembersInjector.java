/*
 * Dagger members injector that fills LocationPollingService's single @Inject field from a
 * LocationPolling provider, through injectMembers or the static injectLocationPolling helper. Each
 * call fetches the value from the provider again, and the service calls this through the user
 * component in onCreate before starting polling.
 */
package ru.welsavia.aladdin.background.location;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.LocationPolling;

public final class LocationPollingService_MembersInjector implements MembersInjector<LocationPollingService> {
  private final Provider<LocationPolling> locationPollingProvider;

  public LocationPollingService_MembersInjector(Provider<LocationPolling> locationPollingProvider) {
    // The assertion runs only with assertions enabled; otherwise a null provider fails at its
    // first get().
    assert locationPollingProvider != null;
    this.locationPollingProvider = locationPollingProvider;
  }

  public static MembersInjector<LocationPollingService> create(Provider<LocationPolling> locationPollingProvider) {
    return new LocationPollingService_MembersInjector(locationPollingProvider);
  }

  @Override
  public void injectMembers(LocationPollingService instance) {
    // Null instances get an explicit NullPointerException before the provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.locationPolling = locationPollingProvider.get();
  }

  /**
   * Unlike injectMembers it has no null check, so a null instance fails on the field write.
   */
  public static void injectLocationPolling(LocationPollingService instance, Provider<LocationPolling> locationPollingProvider) {
    instance.locationPolling = locationPollingProvider.get();
  }
}
