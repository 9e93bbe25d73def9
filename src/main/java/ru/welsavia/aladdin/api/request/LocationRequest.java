/*
 * Body asking for the location of the user given by user_id.
 */
package ru.welsavia.aladdin.api.request;

import com.google.gson.annotations.SerializedName;

public class LocationRequest {

	@SerializedName("user_id") private int userId;

	public LocationRequest(int userId) {
		this.userId = userId;
	}
}
