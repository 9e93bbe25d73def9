/*
 * Fills the two @Inject fields of the instance-ID service from Dagger providers. The constructor
 * or create stores the providers. Each injectMembers call then asks each provider for a value and
 * writes it straight into the service's package-private fields, which is why this class sits in
 * the same package. Whether the value is shared or new depends on the provider's scope.
 */
package ru.welsavia.aladdin.push;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.PubNubModel;
import ru.welsavia.aladdin.model.dialog.DialogsModel;

public final class AladdinFirebaseInstanceIDService_MembersInjector implements MembersInjector<AladdinFirebaseInstanceIDService> {
  private final Provider<DialogsModel> dialogsModelProvider;
  private final Provider<PubNubModel> pubNubModelProvider;

  public AladdinFirebaseInstanceIDService_MembersInjector(Provider<DialogsModel> dialogsModelProvider, Provider<PubNubModel> pubNubModelProvider) {  
    // The asserts only run when assertions are enabled; otherwise a null provider is accepted here
    // and fails later at get().
    assert dialogsModelProvider != null;
    this.dialogsModelProvider = dialogsModelProvider;  
    assert pubNubModelProvider != null;
    this.pubNubModelProvider = pubNubModelProvider;
  }

  public static MembersInjector<AladdinFirebaseInstanceIDService> create(Provider<DialogsModel> dialogsModelProvider, Provider<PubNubModel> pubNubModelProvider) {  
      return new AladdinFirebaseInstanceIDService_MembersInjector(dialogsModelProvider, pubNubModelProvider);
  }

  @Override
  public void injectMembers(AladdinFirebaseInstanceIDService instance) {  
    // Rejects a null target with a clear message instead of a bare failure on the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dialogsModel = dialogsModelProvider.get();
    instance.pubNubModel = pubNubModelProvider.get();
  }

  /**
   * The static injectors each set a single field, for callers that inject one member at a time.
   */
  public static void injectDialogsModel(AladdinFirebaseInstanceIDService instance, Provider<DialogsModel> dialogsModelProvider) {
    instance.dialogsModel = dialogsModelProvider.get();
  }

  public static void injectPubNubModel(AladdinFirebaseInstanceIDService instance, Provider<PubNubModel> pubNubModelProvider) {
    instance.pubNubModel = pubNubModelProvider.get();
  }
}
