/*
 * Dagger members injector that sets NotificationOrderMessagePushReceiver.userModel from a
 * Provider. Because the field is package-private, this class can assign it directly from the same
 * package. Each injection calls get() once, so whether instances share one UserModel depends on
 * the provider's scope.
 */
package ru.welsavia.aladdin.push.receiver;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.UserModel;

public final class NotificationOrderMessagePushReceiver_MembersInjector implements MembersInjector<NotificationOrderMessagePushReceiver> {
  private final Provider<UserModel> userModelProvider;

  public NotificationOrderMessagePushReceiver_MembersInjector(Provider<UserModel> userModelProvider) {  
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;
  }

  public static MembersInjector<NotificationOrderMessagePushReceiver> create(Provider<UserModel> userModelProvider) {  
      return new NotificationOrderMessagePushReceiver_MembersInjector(userModelProvider);
  }

  @Override
  public void injectMembers(NotificationOrderMessagePushReceiver instance) {  
    // A null instance is rejected with an explicit message before any field write is attempted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userModel = userModelProvider.get();
  }

  public static void injectUserModel(NotificationOrderMessagePushReceiver instance, Provider<UserModel> userModelProvider) {
    instance.userModel = userModelProvider.get();
  }
}
