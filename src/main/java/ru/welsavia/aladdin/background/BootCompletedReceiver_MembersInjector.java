/*
 * Dagger members injector for BootCompletedReceiver, holding one provider for each @Inject field.
 * injectMembers pulls a value from every provider and writes it into the receiver's
 * package-private fields, while the two static helpers each set a single field. The receiver
 * reaches this code through the user component's inject call.
 */
package ru.welsavia.aladdin.background;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.LocationPollingModel;
import ru.welsavia.aladdin.model.UserModel;

public final class BootCompletedReceiver_MembersInjector implements MembersInjector<BootCompletedReceiver> {
  private final Provider<UserModel> userModelProvider;

  private final Provider<LocationPollingModel> locationPollingModelProvider;

  public BootCompletedReceiver_MembersInjector(
      Provider<UserModel> userModelProvider,
      Provider<LocationPollingModel> locationPollingModelProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later, at its first get().
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
    assert locationPollingModelProvider != null;
    this.locationPollingModelProvider = locationPollingModelProvider;
  }

  public static MembersInjector<BootCompletedReceiver> create(
      Provider<UserModel> userModelProvider,
      Provider<LocationPollingModel> locationPollingModelProvider) {
    return new BootCompletedReceiver_MembersInjector(userModelProvider, locationPollingModelProvider);
  }

  /**
   * Calls get() on both providers at each injection, so whether the receiver gets shared or new
   * model instances depends on the providers' scopes.
   */
  @Override
  public void injectMembers(BootCompletedReceiver instance) {
    // A null receiver is rejected with an explicit message before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userModel = userModelProvider.get();
    instance.locationPollingModel = locationPollingModelProvider.get();
  }

  /**
   * Sets only userModel and does not check the instance for null, so a null receiver fails on the
   * field write.
   */
  public static void injectUserModel(BootCompletedReceiver instance, Provider<UserModel> userModelProvider) {
    instance.userModel = userModelProvider.get();
  }

  public static void injectLocationPollingModel(BootCompletedReceiver instance, Provider<LocationPollingModel> locationPollingModelProvider) {
    instance.locationPollingModel = locationPollingModelProvider.get();
  }
}
