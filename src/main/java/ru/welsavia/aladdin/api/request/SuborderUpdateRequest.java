/*
 * Body setting a sub-order's status, written with the lowercase wire names of SubOrderStatus.
 */
package ru.welsavia.aladdin.api.request;

import com.google.gson.annotations.SerializedName;

import ru.welsavia.aladdin.api.model.SubOrderStatus;

public class SuborderUpdateRequest {

	@SerializedName("suborder_id") private int suborderId;
	private SubOrderStatus status;

	public SuborderUpdateRequest(int suborderId, SubOrderStatus status) {
		this.suborderId = suborderId;
		this.status = status;
	}
}
