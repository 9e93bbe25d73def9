/*
 * Body sending an access token under the field name access_token.
 */
package ru.welsavia.aladdin.api.request;

public class LogoutRequest {
	private String access_token;

	public LogoutRequest(String access_token) {
		this.access_token = access_token;
	}
}
