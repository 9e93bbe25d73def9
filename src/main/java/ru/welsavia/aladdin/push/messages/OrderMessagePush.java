/*
 * Read-only order push that Gson fills from snake_case keys such as order_id and perform_date.
 * There are no setters, so its values come only from deserialization.
 */
package ru.welsavia.aladdin.push.messages;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import ru.welsavia.aladdin.api.model.OrderStatus;

public final class OrderMessagePush extends Push {

    /**
     * NotificationOrderMessagePushReceiver uses this as the notification id and as the request
     * code for order-based PendingIntents.
     */
    @SerializedName("order_id")
    private int orderId;

    @SerializedName("sum")
    private int sum;

    @SerializedName("currency")
    private String currency;

    @SerializedName("perform_date")
    private Date performDate;

    @SerializedName("order_status")
    private OrderStatus orderStatus;

    public OrderMessagePush() {
    }

    public int getOrderId() {
        return orderId;
    }

    public int getSum() {
        return sum;
    }

    public Date getPerformDate() {
        return performDate;
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    public String getCurrency() {
        return currency;
    }
}
