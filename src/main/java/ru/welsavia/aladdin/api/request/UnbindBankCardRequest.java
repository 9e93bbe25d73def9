/*
 * Body naming the bound card to remove, sent as card_id.
 */
package ru.welsavia.aladdin.api.request;

import com.google.gson.annotations.SerializedName;

public class UnbindBankCardRequest {

	@SerializedName("card_id") private int cardId;

	public UnbindBankCardRequest(int cardId) {
		this.cardId = cardId;
	}
}
