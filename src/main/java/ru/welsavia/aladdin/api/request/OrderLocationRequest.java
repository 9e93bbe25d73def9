package ru.welsavia.aladdin.api.request;

import com.google.gson.annotations.SerializedName;

import ru.welsavia.aladdin.api.model.Location;

/**
 * Sets the place where an order is to be done.
 */
public class OrderLocationRequest {

    @SerializedName("order_id") private int orderId;
    private Location location;

    public OrderLocationRequest(int orderId, double latitude, double longitude) {
        this.orderId = orderId;
        // Serialized as a nested location object next to order_id, not as flat latitude and
        // longitude fields.
        this.location = new Location(latitude, longitude);
    }
}
