package ru.welsavia.aladdin.ui.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import javax.inject.Inject;

import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.api.model.OrderStatus;
import ru.welsavia.aladdin.dagger.ComponentHolder;
import ru.welsavia.aladdin.model.ActiveOrdersModel;

import rx.Subscription;

import timber.log.Timber;

/**
 * Fragment without a view that keeps the order screen in step with the order's state: while
 * resumed it watches the active orders and, when this order's status changes (for example by the
 * other side), has OrderActivity show the screen for the new state with the server's order.
 */
public class OrderActiveStateFragment extends Fragment {

    /**
     * The status key serves both the arguments and the saved state, so onCreate reads it the same
     * way from either.
     */
    private static final String ARG_ORDER_ID = "arg_order_id";
    private static final String ARG_ORDER_STATUS = "arg_order_status";

    @Inject
    ActiveOrdersModel activeOrdersModel;

    private OrderStatus orderStatus;
    private Order order;
    private Subscription subscription;

    public static OrderActiveStateFragment newInstance(Order order) {
        OrderActiveStateFragment fragment = new OrderActiveStateFragment();
        Bundle args = new Bundle();
        // Only the id and status are kept. The order itself is looked up in the model on each
        // emission.
        args.putInt(ARG_ORDER_ID, order.getId());
        args.putSerializable(ARG_ORDER_STATUS, order.getStatus());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentHolder.getInstance().getUserComponent().inject(this);
        // The status last shown survives re-creation; at first it is the one the screen opened with.
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        orderStatus = (OrderStatus) state.getSerializable(ARG_ORDER_STATUS);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The relay replays the current list, so a change missed while paused is caught up here.
        subscription = activeOrdersModel.getActiveOrdersObservable()
                .subscribe(orders -> {
                    // Looked up by id on every emission; it is null once the order is no longer
                    // among the active orders.
                    Order order = activeOrdersModel.findOrderById(getArguments().getInt(ARG_ORDER_ID));
                    // The model first sets a new status on its cached order in place; the state is
                    // shown once its refresh brings the server's order as a new object (with the
                    // work's start and duration) or drops the order (cancelled) after that status.
                    if (order != this.order) {
                        // When the order has been dropped, the object last seen stands in for it.
                        Order latest = order != null ? order : this.order;
                        this.order = order;
                        // The same status means this state is already on screen, so nothing is
                        // shown again.
                        if (latest != null && latest.getStatus() != orderStatus) {
                            orderStatus = latest.getStatus();
                            ((OrderActivity) getActivity()).showOrder(latest);
                        }
                    }
                }, throwable -> Timber.e("Active order state error: %s", throwable));
    }

    @Override
    public void onPause() {
        // Paired with onResume, which makes a new subscription each time, so none outlives the
        // paused screen. An error also ends it, and it stays ended until the next resume.
        subscription.unsubscribe();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the status last shown, so after re-creation the same state is not shown a second
        // time.
        outState.putSerializable(ARG_ORDER_STATUS, orderStatus);
    }
}
