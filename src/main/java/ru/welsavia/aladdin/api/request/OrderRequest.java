/*
 * Builds order-list queries filtered by status. The active request is one fixed object. The
 * history request is one shared object whose offset and limit are rewritten on each page call.
 */
package ru.welsavia.aladdin.api.request;

import com.google.gson.annotations.SerializedName;

import ru.welsavia.aladdin.api.model.OrderStatus;

public class OrderRequest {

	public static final int HISTORY_ORDERS_DEFAULT_OFFSET_BY_ID = 0;

	/**
	 * Every state except CONFIRMED, CANCELED and UNKNOWN counts as active, while the history list
	 * holds only CONFIRMED.
	 */
	private static final OrderStatus[] activeOrderStatuses = {
			OrderStatus.CREATED, OrderStatus.ACCEPTED, OrderStatus.ON_THE_WAY, OrderStatus.IN_PROGRESS,
			OrderStatus.COMPLETED, OrderStatus.PENDING
	};
	private static final OrderStatus[] historyOrderStatuses = {
			OrderStatus.CONFIRMED
	};

	private static final OrderRequest activeOrdersRequest = new OrderRequest(activeOrderStatuses);
	private static final OrderRequest historyOrdersRequest = new OrderRequest(historyOrderStatuses);

	private final OrderStatus[] statuses;
	@SerializedName("offset") private int lastOrderId;
	private int limit;

	public OrderRequest(OrderStatus[] statuses) {
		this.statuses = statuses;
	}

	public static OrderRequest getActiveOrdersRequest() {
		return activeOrdersRequest;
	}

	/**
	 * Returns the same instance on every call after overwriting its offset and limit, so a result
	 * kept from an earlier call shows the latest values.
	 */
	public static OrderRequest getHistoryPageRequest(int lastOrderId, int limit) {
		historyOrdersRequest.lastOrderId = lastOrderId;
		historyOrdersRequest.limit = limit;

		return historyOrdersRequest;
	}
}
