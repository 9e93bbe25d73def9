/*
 * Body for submitting a phone number and the code received for it. It is tagged with user_type
 * Master when BuildConfig.APP_TYPE is MASTER and Client in any other build.
 */
package ru.welsavia.aladdin.api.request;

import com.google.gson.annotations.SerializedName;

import ru.welsavia.aladdin.AppType;
import ru.welsavia.aladdin.BuildConfig;

public class AuthCodeRequest {
	private String phone;
	private String code;
	@SerializedName("user_type")
	private String userType;

	public AuthCodeRequest(String phone, String code) {
		this.phone = phone;
		this.code = code;
		if (BuildConfig.APP_TYPE == AppType.MASTER) {
			userType = "Master";
		} else {
			userType = "Client";
		}
	}
}
