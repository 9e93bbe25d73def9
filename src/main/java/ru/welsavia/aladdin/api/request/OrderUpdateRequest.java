/*
 * Body setting an order's status, which is sent under the key status using the enum's lowercase
 * wire names.
 */
package ru.welsavia.aladdin.api.request;

import com.google.gson.annotations.SerializedName;

import ru.welsavia.aladdin.api.model.OrderStatus;

public class OrderUpdateRequest {

	@SerializedName("order_id") private int orderId;
	@SerializedName("status") private OrderStatus orderStatus;

	public OrderUpdateRequest(int orderId, OrderStatus orderStatus) {
		this.orderId = orderId;
		this.orderStatus = orderStatus;
	}
}
