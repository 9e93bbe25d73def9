/*
 * Injects the two model fields of SuborderPaymentPresenter from Dagger providers. injectMembers
 * calls get on each provider and writes the results straight into the package-private fields. The
 * static helpers each set a single field from its provider.
 */
package ru.welsavia.aladdin.ui.suborder.payment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.BankCardModel;
import ru.welsavia.aladdin.model.PaymentModel;

public final class SuborderPaymentPresenter_MembersInjector
        implements MembersInjector<SuborderPaymentPresenter> {
  private final Provider<PaymentModel> paymentModelProvider;
  private final Provider<BankCardModel> bankCardModelProvider;

  public SuborderPaymentPresenter_MembersInjector(
      Provider<PaymentModel> paymentModelProvider,
      Provider<BankCardModel> bankCardModelProvider) {
    // These checks run only when JVM assertions are enabled; otherwise a null provider fails later
    // inside injectMembers.
    assert paymentModelProvider != null;
    this.paymentModelProvider = paymentModelProvider;
    assert bankCardModelProvider != null;
    this.bankCardModelProvider = bankCardModelProvider;
  }

  public static MembersInjector<SuborderPaymentPresenter> create(
      Provider<PaymentModel> paymentModelProvider,
      Provider<BankCardModel> bankCardModelProvider) {
    return new SuborderPaymentPresenter_MembersInjector(
        paymentModelProvider, bankCardModelProvider);
  }

  @Override
  public void injectMembers(SuborderPaymentPresenter instance) {
    // A null target is rejected with an explicit message instead of failing at the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.paymentModel = paymentModelProvider.get();
    instance.bankCardModel = bankCardModelProvider.get();
  }

  public static void injectPaymentModel(
      SuborderPaymentPresenter instance, Provider<PaymentModel> paymentModelProvider) {
    instance.paymentModel = paymentModelProvider.get();
  }

  public static void injectBankCardModel(
      SuborderPaymentPresenter instance, Provider<BankCardModel> bankCardModelProvider) {
    instance.bankCardModel = bankCardModelProvider.get();
  }
}
