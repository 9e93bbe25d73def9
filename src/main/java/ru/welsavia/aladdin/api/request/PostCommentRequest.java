/*
 * Body posting a review of an order, with a float rating and the message text.
 */
package ru.welsavia.aladdin.api.request;

import com.google.gson.annotations.SerializedName;

public class PostCommentRequest {

	@SerializedName("order_id") private int orderId;
	private float rating;
	private String message;

	public PostCommentRequest(int orderId, float rating, String message) {
		this.orderId = orderId;
		this.rating = rating;
		this.message = message;
	}
}
