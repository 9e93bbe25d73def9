package ru.welsavia.aladdin.ui.order;

import ru.welsavia.aladdin.StandIns;
import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.api.model.OrderStatus;
import ru.welsavia.aladdin.dagger.ComponentHolder;

/** The client's app's active orders, as its order screen has them. */
public class ActiveOrders {

    /** Waits until the app has learnt of the order's new status, as its order screen would. */
    public static void await(int orderId, OrderStatus status) {
        // This fragment is never attached. It is created only so the user component injects the
        // activeOrdersModel that the order screen reads.
        OrderActiveStateFragment watcher = new OrderActiveStateFragment();
        ComponentHolder.getInstance().getUserComponent().inject(watcher);
        StandIns.await(() -> {
            Order order = watcher.activeOrdersModel.findOrderById(orderId);
            // Null until the order is among the active ones, so waiting goes on until both the
            // order and its status arrive.
            return order != null && order.getStatus() == status;
        });
    }
}
