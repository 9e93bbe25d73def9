/*
 * Fills ProfilePresenter's four injected fields from Dagger providers: the user model, the
 * resource provider, the location polling model and the services model. Only the providers are
 * kept at construction. Their values are fetched each time injectMembers or a single-field setter
 * runs.
 */
package ru.welsavia.aladdin.ui.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.ResourceProvider;
import ru.welsavia.aladdin.model.LocationPollingModel;
import ru.welsavia.aladdin.model.ServicesModel;
import ru.welsavia.aladdin.model.UserModel;

public final class ProfilePresenter_MembersInjector implements MembersInjector<ProfilePresenter> {
  private final Provider<UserModel> userModelProvider;

  private final Provider<ResourceProvider> resourceProviderProvider;

  private final Provider<LocationPollingModel> locationPollingModelProvider;

  private final Provider<ServicesModel> servicesModelProvider;

  public ProfilePresenter_MembersInjector(Provider<UserModel> userModelProvider, Provider<ResourceProvider> resourceProviderProvider, Provider<LocationPollingModel> locationPollingModelProvider, Provider<ServicesModel> servicesModelProvider) {
    // Checked only when Java assertions are enabled; otherwise a null provider shows up as a
    // NullPointerException during injection.
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
    assert resourceProviderProvider != null;
    this.resourceProviderProvider = resourceProviderProvider;
    assert locationPollingModelProvider != null;
    this.locationPollingModelProvider = locationPollingModelProvider;
    assert servicesModelProvider != null;
    this.servicesModelProvider = servicesModelProvider;
  }

  /**
   * A static factory taking the same four providers as the constructor.
   */
  public static MembersInjector<ProfilePresenter> create(Provider<UserModel> userModelProvider, Provider<ResourceProvider> resourceProviderProvider, Provider<LocationPollingModel> locationPollingModelProvider, Provider<ServicesModel> servicesModelProvider) {
    return new ProfilePresenter_MembersInjector(userModelProvider, resourceProviderProvider, locationPollingModelProvider, servicesModelProvider);
  }

  @Override
  public void injectMembers(ProfilePresenter instance) {
    // A null presenter is refused with a clear message before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned directly in this order, so they must stay non-private and in this
    // package; if a provider throws, the fields after it stay unset.
    instance.userModel = userModelProvider.get();
    instance.resourceProvider = resourceProviderProvider.get();
    instance.locationPollingModel = locationPollingModelProvider.get();
    instance.servicesModel = servicesModelProvider.get();
  }

  /**
   * The single-field setters fill one field each and do not check the presenter for null.
   */
  public static void injectUserModel(ProfilePresenter instance, Provider<UserModel> userModelProvider) {
    instance.userModel = userModelProvider.get();
  }

  public static void injectResourceProvider(ProfilePresenter instance, Provider<ResourceProvider> resourceProviderProvider) {
    instance.resourceProvider = resourceProviderProvider.get();
  }

  public static void injectLocationPollingModel(ProfilePresenter instance, Provider<LocationPollingModel> locationPollingModelProvider) {
    instance.locationPollingModel = locationPollingModelProvider.get();
  }

  public static void injectServicesModel(ProfilePresenter instance, Provider<ServicesModel> servicesModelProvider) {
    instance.servicesModel = servicesModelProvider.get();
  }
}
