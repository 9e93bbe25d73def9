/*
 * Body asking to hold an amount on a card for an order, with the card and order identified by
 * card_id and order_id.
 */
package ru.welsavia.aladdin.api.request;

import com.google.gson.annotations.SerializedName;

public class PaymentFreezeRequest {

	@SerializedName("card_id") private int cardId;
	@SerializedName("order_id") private int orderId;
	private int amount;

	public PaymentFreezeRequest(int cardId, int orderId, int amount) {
		this.cardId = cardId;
		this.orderId = orderId;
		this.amount = amount;
	}
}
