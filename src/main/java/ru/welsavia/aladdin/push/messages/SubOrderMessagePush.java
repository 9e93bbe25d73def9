/*
 * Read-only suborder push that Gson fills from snake_case keys. It carries the parent order's
 * status and the suborder's own status, plus both ids, the sum and the currency.
 */
package ru.welsavia.aladdin.push.messages;

import com.google.gson.annotations.SerializedName;

import ru.welsavia.aladdin.api.model.OrderStatus;
import ru.welsavia.aladdin.api.model.SubOrderStatus;

public final class SubOrderMessagePush extends Push {

    /**
     * NotificationSubOrderMessagePushReceiver uses this parent id rather than suborderId both to
     * open the order screen and as the notification id.
     */
    @SerializedName("order_id")
    private int orderId;

    @SerializedName("suborder_id")
    private int suborderId;

    @SerializedName("sum")
    private int sum;

    @SerializedName("currency")
    private String currency;

    @SerializedName("order_status")
    private OrderStatus orderStatus;

    /**
     * This is the only status NotificationSubOrderMessagePushReceiver switches on; orderStatus is
     * not read there.
     */
    @SerializedName("suborder_status")
    private SubOrderStatus suborderStatus;

    public SubOrderMessagePush() {
    }

    public int getSuborderId() {
        return suborderId;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getSum() {
        return sum;
    }

    public OrderStatus getOrderStatus() {

        return orderStatus;
    }

    public SubOrderStatus getSuborderStatus() {
        return suborderStatus;
    }

    public String getCurrency() {
        return currency;
    }
}
