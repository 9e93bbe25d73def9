/*
 * Chat message about a suborder and its parent order, with the sum, status and currency. It has no
 * public constructor, so Jackson fills it through the private constructor.
 */
package ru.welsavia.aladdin.model.dialog.chat.message;

import com.fasterxml.jackson.annotation.JsonProperty;

import ru.welsavia.aladdin.api.model.SubOrderStatus;

public class SubOrderMessage extends Message {

    @JsonProperty("suborder_id")
    private int suborderId;

    @JsonProperty("order_id")
    private int orderId;

    @JsonProperty("summ")
    private int sum;

    @JsonProperty("suborder_status")
    private SubOrderStatus subOrderStatus;

    @JsonProperty("currency")
    private String currency;

    @SuppressWarnings("unused")
    private SubOrderMessage() {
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

    /**
     * Unlike OrderMessage.getOrderStatus, this returns null when suborder_status was absent.
     */
    public SubOrderStatus getSubOrderStatus() {
        return subOrderStatus;
    }

    public String getCurrency() {
        return currency;
    }
}
