/*
 * Body naming the order to pay by order_id, with no card id.
 */
package ru.welsavia.aladdin.api.request;

import com.google.gson.annotations.SerializedName;

public class PaymentPayRequest {

	@SerializedName("order_id") private int orderId;

	public PaymentPayRequest(int orderId) {
		this.orderId = orderId;
	}
}
