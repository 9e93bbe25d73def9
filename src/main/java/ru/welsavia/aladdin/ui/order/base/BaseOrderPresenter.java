/*
 * Holds the order shared by order screens' presenters, and turns a cancel click into an analytics
 * event plus a navigation step.
 */
package ru.welsavia.aladdin.ui.order.base;

import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.ui.base.BaseMvpPresenter;
import ru.welsavia.aladdin.ui.base.BaseMvpView;
import ru.welsavia.aladdin.ui.navigation.Transition;

public class BaseOrderPresenter<View extends BaseMvpView> extends BaseMvpPresenter<View> {

  protected Order order;

  public void onCancelOrderButtonClick() {
    analytics.logEvent("Order - cancel order clicked");
    // Passes the current order, which stays null unless setOrder ran first.
    navigator.navigateTo(new Transition("cancel_order", order));
  }

  public void setOrder(Order order) {
    this.order = order;
  }

}
