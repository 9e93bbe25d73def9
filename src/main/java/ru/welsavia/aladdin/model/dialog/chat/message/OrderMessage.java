/*
 * Chat message that describes an order: its id, sum, perform date, status and currency. It has no
 * public constructor and no setters, so Jackson fills it through the private constructor.
 */
package ru.welsavia.aladdin.model.dialog.chat.message;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

import ru.welsavia.aladdin.api.model.OrderStatus;

public class OrderMessage extends Message {

    @JsonProperty("order_id")
    private int orderId;

    @JsonProperty("summ")
    private int sum;

    @JsonProperty("perform_date")
    private Date performDate;

    @JsonProperty("order_status")
    private OrderStatus orderStatus;

    @JsonProperty("currency")
    private String currency;

    @SuppressWarnings("unused")
    private OrderMessage() {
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
        // A missing or null order_status reads as OrderStatus.UNKNOWN instead of null.
        return orderStatus == null ? OrderStatus.UNKNOWN : orderStatus;
    }

    public String getCurrency() {
        return currency;
    }
}
