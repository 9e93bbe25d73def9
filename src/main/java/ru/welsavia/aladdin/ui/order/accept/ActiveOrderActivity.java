/*
 * Base activity for order screens that reacts to order and suborder pushes and to navigation
 * transitions. While resumed, it forwards resume and pause to ActiveOrderPresenter and holds two
 * high-priority push receivers, which close an open accept dialog when its order or suborder is
 * canceled. onNavigateTo maps transition keys to dialogs and fragments. The accept dialogs appear
 * only in the USER app type and at most once per tag, and each dialog's buttons call back into the
 * presenter with the order or suborder taken from the transition.
 */
package ru.welsavia.aladdin.ui.order.accept;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;

import com.arellomobile.mvp.presenter.InjectPresenter;

import ru.welsavia.aladdin.AppType;
import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.api.model.OrderStatus;
import ru.welsavia.aladdin.api.model.SubOrder;
import ru.welsavia.aladdin.api.model.SubOrderStatus;
import ru.welsavia.aladdin.model.suborder.SubOrderInfo;
import ru.welsavia.aladdin.push.messages.OrderMessagePush;
import ru.welsavia.aladdin.push.messages.SubOrderMessagePush;
import ru.welsavia.aladdin.push.receiver.OrderMessagePushReceiver;
import ru.welsavia.aladdin.push.receiver.SubOrderMessagePushReceiver;
import ru.welsavia.aladdin.ui.bankcard.add.AddBankCardFragment;
import ru.welsavia.aladdin.ui.base.BaseMvpActivity;
import ru.welsavia.aladdin.ui.navigation.Transition;
import ru.welsavia.aladdin.ui.order.OrderActivity;
import ru.welsavia.aladdin.ui.order.cancel.CancelOrderDialog;
import ru.welsavia.aladdin.ui.order.rate.OrderRateFragment;
import ru.welsavia.aladdin.ui.suborder.accept.AcceptSuborderDialog;
import ru.welsavia.aladdin.ui.suborder.payment.SuborderPaymentFragment;

public abstract class ActiveOrderActivity extends BaseMvpActivity implements ActiveOrderView {

    /**
     * These tags are used both to show the dialogs and to find them again, so a shown dialog can
     * be dismissed by a push or kept from being shown twice.
     */
    private static final String ACCEPT_ORDER_DIALOG_TAG = "accept_order_dialog_tag";
    private static final String CANCEL_ORDER_DIALOG_TAG = "cancel_order_dialog_tag";
    private static final String ACCEPT_SUBORDER_DIALOG_TAG = "accept_suborder_dialog_tag";

    /**
     * Assigned from outside this class by the presenter binder, so it cannot be private.
     */
    @InjectPresenter
    ActiveOrderPresenter activeOrderPresenter;

    private BroadcastReceiver orderMessagePushReceiver = new OrderMessagePushReceiver() {
        @Override
        public void onReceiveOrderMessagePush(Context context, OrderMessagePush orderMessagePush) {
            // A cancel push closes the accept dialog only when the dialog is resumed and shows the
            // same order id; a dialog for another order stays open.
            if (orderMessagePush.getOrderStatus() == OrderStatus.CANCELED) {
                AcceptOrderDialog acceptOrderDialog = (AcceptOrderDialog) getSupportFragmentManager()
                        .findFragmentByTag(ACCEPT_ORDER_DIALOG_TAG);
                if (acceptOrderDialog != null
                        && acceptOrderDialog.isResumed()
                        && acceptOrderDialog.getOrder().getId() == orderMessagePush.getOrderId()) {
                    acceptOrderDialog.dismissAllowingStateLoss();
                }
            }
            // A CREATED push is aborted, so lower-priority receivers of the same ordered broadcast
            // do not get it while this screen is resumed.
            if (orderMessagePush.getOrderStatus() == OrderStatus.CREATED) {
                abortBroadcast();
            }
        }
    };

    private BroadcastReceiver suborderMessagePushReceiver = new SubOrderMessagePushReceiver() {
        @Override
        public void onReceiveSubOrderMessagePush(Context context, SubOrderMessagePush suborderMessagePush) {
            // A cancelled suborder closes its accept dialog.
            if (suborderMessagePush.getSuborderStatus() == SubOrderStatus.CANCELED) {
                AcceptSuborderDialog acceptSuborderDialog = (AcceptSuborderDialog) getSupportFragmentManager()
                        .findFragmentByTag(ACCEPT_SUBORDER_DIALOG_TAG);
                // Same match as for orders: the dialog must be resumed and its suborder id must
                // equal the push's suborder id.
                if (acceptSuborderDialog != null
                        && acceptSuborderDialog.isResumed()
                        && acceptSuborderDialog.getSuborderInfo().getSubOrder().getId() == suborderMessagePush.getSuborderId()) {
                    acceptSuborderDialog.dismissAllowingStateLoss();
                }
            }
            // Consumed by suborder status, like the cancel branch above.
            if (suborderMessagePush.getSuborderStatus() == SubOrderStatus.CREATED) {
                abortBroadcast();
            }
        }
    };

    protected ActiveOrderPresenter getActiveOrderPresenter() {
        return activeOrderPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onPause pauses the presenter and unregisters both receivers, so pushes are handled only
        // between these two callbacks.
        activeOrderPresenter.resume();

        IntentFilter orderIntentFilter = new IntentFilter(OrderMessagePushReceiver.ACTION_ORDER_MESSAGE);
        // High priority lets this receiver get the broadcast before lower-priority receivers and
        // abort it.
        orderIntentFilter.setPriority(OrderMessagePushReceiver.PRIORITY_HIGH);
        registerReceiver(orderMessagePushReceiver, orderIntentFilter);

        IntentFilter suborderIntentFilter = new IntentFilter(SubOrderMessagePushReceiver.ACTION_SUBORDER_MESSAGE);
        suborderIntentFilter.setPriority(SubOrderMessagePushReceiver.PRIORITY_HIGH);
        registerReceiver(suborderMessagePushReceiver, suborderIntentFilter);
    }

    @Override
    protected void onPause() {
        activeOrderPresenter.pause();
        // Each receiver is unregistered once for its single registration in onResume;
        // unregistering a receiver that is not registered throws.
        unregisterReceiver(orderMessagePushReceiver);
        unregisterReceiver(suborderMessagePushReceiver);
        super.onPause();
    }

    @Override
    public void showLoadingProgress() {
        loadingFrameLayout.showLoading();
    }

    @Override
    public void hideLoadingProgress() {
        loadingFrameLayout.hideLoading();
    }


    @Override
    protected void onNavigateTo(Transition transition) {
        // getData is assigned to a different type in each case, so the sender must supply the data
        // type that the key expects. Keys not listed fall through to the base activity.
        switch (transition.getKey()) {

            case "create_order":
                // Order creation and the accept dialogs are reachable only in the USER app type;
                // in other builds these keys do nothing.
                if (BuildConfig.APP_TYPE == AppType.USER) {
                    OrderActivity.start(this, transition.getData());
                }
                break;

            case "accept_order":
                if (BuildConfig.APP_TYPE == AppType.USER) {
                    Order order = transition.getData();
                    // The tag check keeps a second accept_order transition from stacking another
                    // dialog while one already exists.
                    if (getSupportFragmentManager().findFragmentByTag(ACCEPT_ORDER_DIALOG_TAG) == null) {
                        AcceptOrderDialog dialog = AcceptOrderDialog.newInstance(order);
                        dialog.show(getSupportFragmentManager(), ACCEPT_ORDER_DIALOG_TAG);
                        // Both buttons pass the same Order back to the presenter, which decides
                        // what accepting and canceling do.
                        dialog.setListener(new AcceptOrderDialog.Callbacks() {
                            @Override
                            public void acceptOrder() {
                                activeOrderPresenter.acceptOrderButtonClick(order);
                            }

                            @Override
                            public void cancelOrder() {
                                activeOrderPresenter.cancelOrderButtonClick(order);
                            }
                        });
                    }
                }
                break;

            case "cancel_order":
                // Null is passed where cancel_suborder passes a caution text. Confirming sends
                // this transition's data to cancelOrderButtonClick.
                CancelOrderDialog dialog = CancelOrderDialog.newInstance(null);
                dialog.show(getSupportFragmentManager(), CANCEL_ORDER_DIALOG_TAG);
                dialog.setListener(() -> getActiveOrderPresenter().cancelOrderButtonClick(transition.getData()));
                break;

            case "order_rate":
                Fragment currentFragment = getCurrentFragmentInContainer();
                // Pushes the rating screen onto the back stack only if it is not already on top,
                // so repeated transitions do not stack copies.
                if (!(currentFragment instanceof OrderRateFragment)) {
                    showFragment(OrderRateFragment.newInstance(transition.getData()), true);
                }
                break;

            case "order_rated":
                currentFragment = getCurrentFragmentInContainer();
                // Pops only when the rating screen is on top, so this transition cannot pop an
                // unrelated fragment.
                if (currentFragment instanceof OrderRateFragment) {
                    getSupportFragmentManager().popBackStack();
                }
                break;

            case "accept_suborder":
                if (BuildConfig.APP_TYPE == AppType.USER) {
                    if (getSupportFragmentManager().findFragmentByTag(ACCEPT_SUBORDER_DIALOG_TAG) == null) {
                        currentFragment = getCurrentFragmentInContainer();
                        // No suborder dialog is offered while the suborder payment screen is
                        // showing.
                        if (!(currentFragment instanceof SuborderPaymentFragment)) {
                            SubOrderInfo subOrderInfo = transition.getData();
                            AcceptSuborderDialog acceptSuborderDialog = AcceptSuborderDialog.newInstance(subOrderInfo);
                            acceptSuborderDialog.show(getSupportFragmentManager(), ACCEPT_SUBORDER_DIALOG_TAG);
                            acceptSuborderDialog.setListener(new AcceptSuborderDialog.Callbacks() {
                                @Override
                                public void acceptSuborder() {
                                    activeOrderPresenter.acceptSuborderButtonClick(subOrderInfo.getSubOrder());
                                }

                                @Override
                                public void cancelSuborder() {
                                    activeOrderPresenter.cancelSuborderButtonClick(subOrderInfo.getSubOrder());
                                }
                            });
                            // Commits the show at once, so the tag lookup above finds this dialog
                            // if another accept_suborder transition arrives right after.
                            getSupportFragmentManager().executePendingTransactions();
                        }
                    }
                }
                break;

            case "suborder_canceled":
            // Both outcomes leave the payment screen by popping it when it is on top.
            case "suborder_accepted":
                if (BuildConfig.APP_TYPE == AppType.USER) {
                    currentFragment = getCurrentFragmentInContainer();
                    if (currentFragment instanceof SuborderPaymentFragment) {
                        getSupportFragmentManager().popBackStack();
                    }
                }
                break;

            case "cancel_suborder":
                if (BuildConfig.APP_TYPE == AppType.USER) {
                    currentFragment = getCurrentFragmentInContainer();
                    SubOrder subOrder = transition.getData();
                    // The cancel confirmation, with its payment caution text, appears only over
                    // the payment screen; elsewhere this key is ignored.
                    if (currentFragment instanceof SuborderPaymentFragment) {
                        CancelOrderDialog cancelSuborderDialog = CancelOrderDialog.newInstance(
                                getString(R.string.cancel_suborder_payment_caution)
                        );
                        cancelSuborderDialog.show(getSupportFragmentManager(), CANCEL_ORDER_DIALOG_TAG);
                        cancelSuborderDialog.setListener(() -> getActiveOrderPresenter().cancelSuborderButtonClick(subOrder));
                    }
                }
                break;

            case "suborder_payment_freeze":
                // Pushes a new payment screen on each call and adds it to the back stack, so the
                // suborder cases above can pop it.
                showFragment(SuborderPaymentFragment.newInstance(transition.getData()), true);
                break;

            // From the card chooser of a payment screen, which the new card's screen returns to.
            case "bind_new_bankcard":
                showFragment(new AddBankCardFragment(), true);
                break;

            case "new_bankcard_binded":
                // Pops only when the card screen is on top, returning to the screen beneath it.
                if (getCurrentFragmentInContainer() instanceof AddBankCardFragment) {
                    getSupportFragmentManager().popBackStack();
                }
                break;

            default:
                super.onNavigateTo(transition);
        }
    }
}
