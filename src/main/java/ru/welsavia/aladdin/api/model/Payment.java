/*
 * Payment attached to an order or sub-order, made up of a status, an integer amount and a currency
 * code.
 */
package ru.welsavia.aladdin.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Payment implements Serializable {

    public enum Status {
        @SerializedName("pending")
        PENDING,
        @SerializedName("freezed")
        FREEZED,
        @SerializedName("paid")
        PAID
    }

    private Status status;
    /**
     * Order.getTotalAmount and getSubOrdersAmount add this value as a plain int.
     */
    private int amount;
    private String currency;

    public Status getStatus() {
        return status;
    }

    public int getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }
}
