/*
 * Body for opening a dialog with a partner user about the listed services, sent as partner_id and
 * service_ids.
 */
package ru.welsavia.aladdin.api.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DialogCreateRequest {

	@SerializedName("partner_id") private int partnerId;
	@SerializedName("service_ids") private List<Integer> serviceIds;

	public DialogCreateRequest(int partnerId, List<Integer> serviceIds) {
		this.partnerId = partnerId;
		this.serviceIds = serviceIds;
	}
}
