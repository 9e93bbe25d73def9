/*
 * Body for creating an order, filled in through setters; the coast field is sent under the key
 * price.
 */
package ru.welsavia.aladdin.api.request;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class CreateOrderRequest {
	@SerializedName("master_id") private int masterId;
	@SerializedName("service_ids") private List<Integer> serviceIds;
	@SerializedName("client_id") private int clientId;
	@SerializedName("date")  private Date date;
	@SerializedName("price") private int coast;

	/**
	 * Fields that are never set keep 0 or null, and Gson by default leaves null fields out of the
	 * JSON.
	 */
	public void setMasterId(int masterId) {
		this.masterId = masterId;
	}

	public void setServiceIds(List<Integer> serviceIds) {
		this.serviceIds = serviceIds;
	}

	public void setClientId(int clientId) {
		this.clientId = clientId;
	}

	public void setCoast(int coast) {
		this.coast = coast;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
