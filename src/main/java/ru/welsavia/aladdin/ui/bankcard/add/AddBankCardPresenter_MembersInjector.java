/*
 * Dagger members injector that fills AddBankCardPresenter's package-visible bankCardModel field,
 * asking the Provider again on each injection.
 */
package ru.welsavia.aladdin.ui.bankcard.add;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.BankCardModel;

public final class AddBankCardPresenter_MembersInjector implements MembersInjector<AddBankCardPresenter> {
  private final Provider<BankCardModel> bankCardModelProvider;

  public AddBankCardPresenter_MembersInjector(Provider<BankCardModel> bankCardModelProvider) {
    assert bankCardModelProvider != null;
    this.bankCardModelProvider = bankCardModelProvider;
  }

  public static MembersInjector<AddBankCardPresenter> create(Provider<BankCardModel> bankCardModelProvider) {
    return new AddBankCardPresenter_MembersInjector(bankCardModelProvider);
  }

  @Override
  public void injectMembers(AddBankCardPresenter instance) {
    // A null instance fails at once with a clear message rather than at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bankCardModel = bankCardModelProvider.get();
  }

  /**
   * Static form that sets the same field without the null check.
   */
  public static void injectBankCardModel(AddBankCardPresenter instance, Provider<BankCardModel> bankCardModelProvider) {
    instance.bankCardModel = bankCardModelProvider.get();
  }
}
