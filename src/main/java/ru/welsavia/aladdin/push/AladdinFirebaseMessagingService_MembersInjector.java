/*
 * Fills the four @Inject fields of the messaging service from Dagger providers. The constructor or
 * create keeps the providers. injectMembers asks each provider for a value on every call and
 * assigns it directly to the service's package-private fields, which works only because both
 * classes share this package. The service calls this through its user component in onCreate. If
 * that injection is skipped, onMessageReceived meets null fields, and the failure is swallowed by
 * its catch-all. Whether a field gets a shared or a new object is decided by each provider's
 * scope, not here.
 */
package ru.welsavia.aladdin.push;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.UserModel;
import ru.welsavia.aladdin.model.comments.CommentsModel;
import ru.welsavia.aladdin.model.dialog.DialogsModel;

public final class AladdinFirebaseMessagingService_MembersInjector implements MembersInjector<AladdinFirebaseMessagingService> {
  private final Provider<Gson> gsonProvider;
  private final Provider<UserModel> userModelProvider;
  private final Provider<DialogsModel> dialogsModelProvider;
  private final Provider<CommentsModel> commentsModelProvider;

  /**
   * The asserts only check the providers when assertions are enabled. Otherwise a null provider is
   * stored and fails later, on the first get() call.
   */
  public AladdinFirebaseMessagingService_MembersInjector(Provider<Gson> gsonProvider, Provider<UserModel> userModelProvider, Provider<DialogsModel> dialogsModelProvider, Provider<CommentsModel> commentsModelProvider) {  
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;  
    assert userModelProvider != null;
    this.userModelProvider = userModelProvider;  
    assert dialogsModelProvider != null;
    this.dialogsModelProvider = dialogsModelProvider;  
    assert commentsModelProvider != null;
    this.commentsModelProvider = commentsModelProvider;
  }

  public static MembersInjector<AladdinFirebaseMessagingService> create(Provider<Gson> gsonProvider, Provider<UserModel> userModelProvider, Provider<DialogsModel> dialogsModelProvider, Provider<CommentsModel> commentsModelProvider) {  
      return new AladdinFirebaseMessagingService_MembersInjector(gsonProvider, userModelProvider, dialogsModelProvider, commentsModelProvider);
  }

  @Override
  public void injectMembers(AladdinFirebaseMessagingService instance) {  
    // A null target is rejected up front with a clear NullPointerException instead of failing on
    // the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in declaration order. If a provider throws, the fields after it stay unset.
    instance.gson = gsonProvider.get();
    instance.userModel = userModelProvider.get();
    instance.dialogsModel = dialogsModelProvider.get();
    instance.commentsModel = commentsModelProvider.get();
  }

  /**
   * Each static injector sets a single field, for callers that inject one member at a time instead
   * of the whole instance.
   */
  public static void injectGson(AladdinFirebaseMessagingService instance, Provider<Gson> gsonProvider) {
    instance.gson = gsonProvider.get();
  }

  public static void injectUserModel(AladdinFirebaseMessagingService instance, Provider<UserModel> userModelProvider) {
    instance.userModel = userModelProvider.get();
  }

  public static void injectDialogsModel(AladdinFirebaseMessagingService instance, Provider<DialogsModel> dialogsModelProvider) {
    instance.dialogsModel = dialogsModelProvider.get();
  }

  public static void injectCommentsModel(AladdinFirebaseMessagingService instance, Provider<CommentsModel> commentsModelProvider) {
    instance.commentsModel = commentsModelProvider.get();
  }
}
