/*
 * Body that sends the ids of the services a master offers, under the key service_ids.
 */
package ru.welsavia.aladdin.api.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChangeMasterServicesRequest {

	@SerializedName("service_ids")
	private List<Integer> serviceIds;

	public ChangeMasterServicesRequest(List<Integer> serviceIds) {
		this.serviceIds = serviceIds;
	}
}
