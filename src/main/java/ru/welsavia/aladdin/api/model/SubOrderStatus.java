/*
 * States of a sub-order, each with matching Gson and Jackson wire names. UNKNOWN has no wire name,
 * and CANCELED is written as cancelled.
 */
package ru.welsavia.aladdin.api.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public enum SubOrderStatus {

	@JsonProperty("created")
	@SerializedName("created")
	CREATED,
	@JsonProperty("accepted")
	@SerializedName("accepted")
	ACCEPTED,
	@JsonProperty("cancelled")
	@SerializedName("cancelled")
	CANCELED,
	@JsonProperty("confirmed")
	@SerializedName("confirmed")
	CONFIRMED,
	UNKNOWN,

}
