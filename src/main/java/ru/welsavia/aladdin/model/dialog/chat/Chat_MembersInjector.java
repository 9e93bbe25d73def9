/*
 * Fills Chat's three injected fields from providers, calling get() once per field each time it
 * injects. injectMembers sets all three fields after rejecting a null instance. Each static helper
 * sets a single field and does no null check.
 */
package ru.welsavia.aladdin.model.dialog.chat;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.ResourceProvider;
import ru.welsavia.aladdin.model.PubNubModel;
import ru.welsavia.aladdin.model.dialog.DialogsModel;

public final class Chat_MembersInjector implements MembersInjector<Chat> {
  private final Provider<DialogsModel> dialogsModelProvider;
  private final Provider<PubNubModel> pubNubModelProvider;
  private final Provider<ResourceProvider> resourceProvider;

  public Chat_MembersInjector(
      Provider<DialogsModel> dialogsModelProvider,
      Provider<PubNubModel> pubNubModelProvider,
      Provider<ResourceProvider> resourceProvider) {
    // The asserts run only when JVM assertions are enabled; otherwise a null provider is stored
    // and fails on first use.
    assert dialogsModelProvider != null;
    this.dialogsModelProvider = dialogsModelProvider;
    assert pubNubModelProvider != null;
    this.pubNubModelProvider = pubNubModelProvider;
    assert resourceProvider != null;
    this.resourceProvider = resourceProvider;
  }

  public static MembersInjector<Chat> create(
      Provider<DialogsModel> dialogsModelProvider,
      Provider<PubNubModel> pubNubModelProvider,
      Provider<ResourceProvider> resourceProvider) {
    return new Chat_MembersInjector(dialogsModelProvider, pubNubModelProvider, resourceProvider);
  }

  @Override
  public void injectMembers(Chat instance) {
    // Fails fast with a clear message instead of writing fields into a null reference.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct field writes work because these fields in Chat have no access modifier and this class
    // is in the same package.
    instance.dialogsModel = dialogsModelProvider.get();
    instance.pubNubModel = pubNubModelProvider.get();
    instance.resourceProvider = resourceProvider.get();
  }

  /**
   * Sets only dialogsModel; a null instance throws NullPointerException on the field write.
   */
  public static void injectDialogsModel(Chat instance, Provider<DialogsModel> dialogsModelProvider) {
    instance.dialogsModel = dialogsModelProvider.get();
  }

  public static void injectPubNubModel(Chat instance, Provider<PubNubModel> pubNubModelProvider) {
    instance.pubNubModel = pubNubModelProvider.get();
  }

  public static void injectResourceProvider(Chat instance, Provider<ResourceProvider> resourceProvider) {
    instance.resourceProvider = resourceProvider.get();
  }
}
