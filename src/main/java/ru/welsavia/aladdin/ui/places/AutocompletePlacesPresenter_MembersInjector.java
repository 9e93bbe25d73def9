/*
 * Fills the presenter's placesModel field by calling get on a Provider for each injection. The
 * constructor rejects a null provider only when assertions are enabled. injectMembers throws
 * NullPointerException for a null target, while the static injectPlacesModel does no such check.
 */
package ru.welsavia.aladdin.ui.places;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.places.PlacesModel;

public final class AutocompletePlacesPresenter_MembersInjector
    implements MembersInjector<AutocompletePlacesPresenter> {
  private final Provider<PlacesModel> placesModelProvider;

  public AutocompletePlacesPresenter_MembersInjector(Provider<PlacesModel> placesModelProvider) {
    assert placesModelProvider != null;
    this.placesModelProvider = placesModelProvider;
  }

  public static MembersInjector<AutocompletePlacesPresenter> create(
      Provider<PlacesModel> placesModelProvider) {
    return new AutocompletePlacesPresenter_MembersInjector(placesModelProvider);
  }

  @Override
  public void injectMembers(AutocompletePlacesPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is package-private, which lets this class in the same package assign it directly.
    instance.placesModel = placesModelProvider.get();
  }

  public static void injectPlacesModel(
      AutocompletePlacesPresenter instance, Provider<PlacesModel> placesModelProvider) {
    instance.placesModel = placesModelProvider.get();
  }
}
