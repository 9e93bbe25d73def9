/*
 * Fills OrderPaymentPresenter's paymentModel and bankCardModel from Dagger providers, asking each
 * provider at injection time rather than when the injector is built.
 */
package ru.welsavia.aladdin.ui.order.payment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.welsavia.aladdin.model.BankCardModel;
import ru.welsavia.aladdin.model.PaymentModel;

public final class OrderPaymentPresenter_MembersInjector
        implements MembersInjector<OrderPaymentPresenter> {
  private final Provider<PaymentModel> paymentModelProvider;
  private final Provider<BankCardModel> bankCardModelProvider;

  public OrderPaymentPresenter_MembersInjector(
      Provider<PaymentModel> paymentModelProvider,
      Provider<BankCardModel> bankCardModelProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, at injection.
    assert paymentModelProvider != null;
    this.paymentModelProvider = paymentModelProvider;
    assert bankCardModelProvider != null;
    this.bankCardModelProvider = bankCardModelProvider;
  }

  public static MembersInjector<OrderPaymentPresenter> create(
      Provider<PaymentModel> paymentModelProvider,
      Provider<BankCardModel> bankCardModelProvider) {
    return new OrderPaymentPresenter_MembersInjector(
        paymentModelProvider, bankCardModelProvider);
  }

  @Override
  public void injectMembers(OrderPaymentPresenter instance) {
    // A null presenter is rejected at once, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.paymentModel = paymentModelProvider.get();
    instance.bankCardModel = bankCardModelProvider.get();
  }

  /**
   * The single-field setters skip the null check and ask the provider again on each call.
   */
  public static void injectPaymentModel(
      OrderPaymentPresenter instance, Provider<PaymentModel> paymentModelProvider) {
    instance.paymentModel = paymentModelProvider.get();
  }

  public static void injectBankCardModel(
      OrderPaymentPresenter instance, Provider<BankCardModel> bankCardModelProvider) {
    instance.bankCardModel = bankCardModelProvider.get();
  }
}
