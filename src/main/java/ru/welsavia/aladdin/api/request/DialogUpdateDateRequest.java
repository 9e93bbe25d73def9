/*
 * Body naming the dialog partner by partner_id for a date update.
 */
package ru.welsavia.aladdin.api.request;

import com.google.gson.annotations.SerializedName;

public class DialogUpdateDateRequest {

	@SerializedName("partner_id") private int partnerId;

	public DialogUpdateDateRequest(int partnerId) {
		this.partnerId = partnerId;
	}
}
