/*
 * Body for starting phone sign-in; user_type is Master when BuildConfig.APP_TYPE is MASTER and
 * Client otherwise.
 */
package ru.welsavia.aladdin.api.request;

import com.google.gson.annotations.SerializedName;

import ru.welsavia.aladdin.AppType;
import ru.welsavia.aladdin.BuildConfig;

public class AuthPhoneRequest {
	private String phone;
	@SerializedName("user_type")
	private String userType;

	public AuthPhoneRequest(String phone) {
		this.phone = phone;
		if (BuildConfig.APP_TYPE == AppType.MASTER) {
			userType = "Master";
		} else {
			userType = "Client";
		}
	}
}
