/*
 * Lifecycle states of an order, each mapped to the same lowercase wire string for both Gson and
 * Jackson, so the two libraries read and write identical values.
 */
package ru.welsavia.aladdin.api.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public enum OrderStatus {

    @JsonProperty("created")
    @SerializedName("created")
    CREATED,
    @JsonProperty("accepted")
    @SerializedName("accepted")
    ACCEPTED,
    @JsonProperty("on_the_way")
    @SerializedName("on_the_way")
    ON_THE_WAY,
    @JsonProperty("in_progress")
    @SerializedName("in_progress")
    IN_PROGRESS,
    @JsonProperty("completed")
    @SerializedName("completed")
    COMPLETED,
    @JsonProperty("confirmed")
    @SerializedName("confirmed")
    CONFIRMED,
    /**
     * The wire spelling is cancelled while the constant is CANCELED.
     */
    @JsonProperty("cancelled")
    @SerializedName("cancelled")
    CANCELED,
    @JsonProperty("pending")
    @SerializedName("pending")
    PENDING,
    /**
     * Has no wire name; Order.getStatus substitutes it when the parsed status is null.
     */
    UNKNOWN

}
