/*
 * Body paying for an order with a chosen card, sending card_id and order_id.
 */
package ru.welsavia.aladdin.api.request;

import com.google.gson.annotations.SerializedName;

public class PaymentSinglePayRequest {

	@SerializedName("card_id") private int cardId;
	@SerializedName("order_id") private int orderId;

	public PaymentSinglePayRequest(int cardId, int orderId) {
		this.cardId = cardId;
		this.orderId = orderId;
	}
}
