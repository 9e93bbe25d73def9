/*
 * Dagger member injector for ChooseCategoryPresenter. It holds one provider per injected field.
 * injectMembers fetches a UserModel and a ServicesModel from those providers and writes them into
 * the presenter's package-private fields. The two static helpers each do the same for a single
 * field.
 */
package ru.welsavia.aladdin.ui.profile.edit.categories;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.ServicesModel;
import ru.welsavia.aladdin.model.UserModel;

public final class ChooseCategoryPresenter_MembersInjector
    implements MembersInjector<ChooseCategoryPresenter> {
  private final Provider<UserModel> userModelProvider;

  private final Provider<ServicesModel> servicesModelProvider;

  public ChooseCategoryPresenter_MembersInjector(
      Provider<UserModel> userModelProvider, Provider<ServicesModel> servicesModelProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later, at get().
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
    assert servicesModelProvider != null;
    this.servicesModelProvider = servicesModelProvider;
  }

  public static MembersInjector<ChooseCategoryPresenter> create(
      Provider<UserModel> userModelProvider, Provider<ServicesModel> servicesModelProvider) {
    return new ChooseCategoryPresenter_MembersInjector(userModelProvider, servicesModelProvider);
  }

  @Override
  public void injectMembers(ChooseCategoryPresenter instance) {
    // Rejects null explicitly, so the failure carries a clear message instead of a bare exception
    // on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userModel = userModelProvider.get();
    instance.servicesModel = servicesModelProvider.get();
  }

  public static void injectUserModel(
      ChooseCategoryPresenter instance, Provider<UserModel> userModelProvider) {
    // Fetches a fresh value from the provider on each call; whether that is a new instance depends
    // on the provider's binding.
    instance.userModel = userModelProvider.get();
  }

  public static void injectServicesModel(
      ChooseCategoryPresenter instance, Provider<ServicesModel> servicesModelProvider) {
    instance.servicesModel = servicesModelProvider.get();
  }
}
