/*
 * Body for adding a sub-order with an integer price to the order named by order_id.
 */
package ru.welsavia.aladdin.api.request;

import com.google.gson.annotations.SerializedName;

public class AddSuborderRequest {

	@SerializedName("order_id") private int orderId;
	private int price;

	public AddSuborderRequest(int orderId, int price) {
		this.orderId = orderId;
		this.price = price;
	}
}
