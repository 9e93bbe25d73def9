/*
 * Body pairing a phone number with a confirmation code, with no user_type.
 */
package ru.welsavia.aladdin.api.request;

public class ConfirmCodeRequest {
	private String phone;
	private String code;

	public ConfirmCodeRequest(String phone, String code) {
		this.phone = phone;
		this.code = code;
	}
}
