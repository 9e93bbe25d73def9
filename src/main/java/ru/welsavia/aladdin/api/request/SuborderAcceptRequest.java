/*
 * Body accepting a sub-order, sent as suborder_id, together with a card given as card_id.
 */
package ru.welsavia.aladdin.api.request;

import com.google.gson.annotations.SerializedName;

public class SuborderAcceptRequest {

	@SerializedName("suborder_id") private int suborderId;
	@SerializedName("card_id") private int cardId;

	public SuborderAcceptRequest(int suborderId, int cardId) {
		this.suborderId = suborderId;
		this.cardId = cardId;
	}
}
