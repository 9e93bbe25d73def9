package ru.welsavia.aladdin.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import javax.inject.Inject;

import ru.welsavia.aladdin.AppType;
import ru.welsavia.aladdin.BuildConfig;
import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.ActiveOrdersModel;
import ru.welsavia.aladdin.ui.chat.ChatActivity;
import ru.welsavia.aladdin.ui.navigation.Transition;
import ru.welsavia.aladdin.ui.order.accept.ActiveOrderActivity;
import ru.welsavia.aladdin.ui.order.completed.OrderCompletedFragment;
import ru.welsavia.aladdin.ui.order.in_progress.OrderInProgressFragment;
import ru.welsavia.aladdin.ui.order.location.OrderLocationFragment;
import ru.welsavia.aladdin.ui.order.order_preload.OrderPreloadFragment;
import ru.welsavia.aladdin.ui.order.payment.OrderPaymentFragment;
import ru.welsavia.aladdin.ui.order.route_to_order.RouteToOrderFragment;

/**
 * Screen of one order, showing the screen for its current state. Opened with the order, or with
 * its id only (from a notification), in which case an order not yet loaded is preloaded first.
 */
public class OrderActivity extends ActiveOrderActivity {

    private static final String EXTRA_ORDER = "extra_order";
    private static final String EXTRA_ORDER_ID = "extra_order_id";
    private static final String TAG_ORDER_ACTIVE_STATE = "order_active_state";

    @Inject
    ActiveOrdersModel activeOrdersModel;

    public static void start(Context context, Order order) {
        Intent starter = new Intent(context, OrderActivity.class);
        starter.putExtra(EXTRA_ORDER, order);
        context.startActivity(starter);
    }

    public static Intent getIntent(Context context, int orderId) {
        Intent starter = new Intent(context, OrderActivity.class);
        starter.putExtra(EXTRA_ORDER_ID, orderId);
        return starter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentHolder.getInstance().getUserComponent().inject(this);
    }

    @Override
    protected Transition getFirstTransition() {
        // An order passed in the intent takes precedence over the id extra.
        Order order = (Order) getIntent().getSerializableExtra(EXTRA_ORDER);
        if (order == null) {
            // An order already loaded opens at once; otherwise it is preloaded by its id.
            int orderId = getIntent().getIntExtra(EXTRA_ORDER_ID, 0);
            order = activeOrdersModel.findOrderById(orderId);
            if (order == null) {
                // The key of Transition.ORDER_PRELOAD
                return new Transition("dialog_preload", orderId);
            }
        }
        return new Transition("order", order);
    }

    @Override
    protected void onNavigateTo(Transition transition) {
        switch (transition.getKey()) {
            case "dialog_preload":
                showFragment(OrderPreloadFragment.newInstance(transition.getData()), false);
                break;
            case "order":
                Order order = transition.getData();
                // The screen opens with the order's state; one watcher per screen then shows its
                // later states with the server's order, so a later "order" (the route screen's on
                // starting the work, with the cached order) is left to it.
                if (getSupportFragmentManager().findFragmentByTag(TAG_ORDER_ACTIVE_STATE) == null) {
                    getSupportFragmentManager().beginTransaction()
                            .add(OrderActiveStateFragment.newInstance(order), TAG_ORDER_ACTIVE_STATE)
                            .commit();
                    showOrder(order);
                }
                break;
            case "accept_order":
                // This screen is where its own order is being accepted.
                if (((Order) transition.getData()).getId() != getOrderId()) {
                    super.onNavigateTo(transition);
                }
                break;
            case "choose_location_result":
                // The result comes from the location screen's button, so that fragment is current
                // here; any other fragment would fail the cast. The order comes from its
                // arguments.
                Order chosenOrder = ((OrderLocationFragment) getCurrentFragmentInContainer()).getOrder();
                getActiveOrderPresenter().chosenLocationForOrder(chosenOrder, transition.getData());
                break;
            case "order_payment_freeze":
                showFragment(OrderPaymentFragment.newInstance(transition.getData()), true);
                break;
            case "order_completed":
                showFragment(OrderCompletedFragment.newInstance(transition.getData()), false);
                break;
            case "order_canceled":
                // Ends the screen, just as the CANCELED state does in showOrder.
                finish();
                break;
            default:
                super.onNavigateTo(transition);
        }
    }

    private int getOrderId() {
        Order order = (Order) getIntent().getSerializableExtra(EXTRA_ORDER);
        // 0 when the activity was opened with neither extra, matching the default in
        // getFirstTransition.
        return order != null ? order.getId() : getIntent().getIntExtra(EXTRA_ORDER_ID, 0);
    }

    void showOrder(Order order) {
        // A status not listed leaves the current fragment in place.
        switch (order.getStatus()) {
            case CREATED:
                // The client's new order: where the master is to come, then its payment
                if (BuildConfig.APP_TYPE == AppType.USER) {
                    showFragment(OrderLocationFragment.newInstance(order), false);
                }
                break;
            case ACCEPTED:
            case ON_THE_WAY:
                // The master's way to the client; a route screen already open follows the change
                if (BuildConfig.APP_TYPE == AppType.MASTER) {
                    if (!(getCurrentFragmentInContainer() instanceof RouteToOrderFragment)) {
                        showFragment(RouteToOrderFragment.newInstance(order.getUser()), false);
                    }
                } else {
                    // The client waits for the master in their chat, which holds his order actions
                    startActivity(ChatActivity.getIntent(this, order.getUser().getId()));
                    // Finished after starting the chat, so back does not return to this screen.
                    finish();
                }
                break;
            case IN_PROGRESS:
                // Always replaces the current fragment, even one already showing this order.
                showFragment(OrderInProgressFragment.newInstance(order), false);
                break;
            case COMPLETED:
                // The master's Complete shows it ("order_completed") before the watcher has the
                // refreshed order; it is not shown a second time.
                if (!(getCurrentFragmentInContainer() instanceof OrderCompletedFragment)) {
                    showFragment(OrderCompletedFragment.newInstance(order), false);
                }
                break;
            case CANCELED:
                finish();
                break;
        }
    }
}
