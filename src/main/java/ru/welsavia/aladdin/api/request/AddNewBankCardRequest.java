/*
 * Body for binding a new card, carrying the full number as pan, the holder name, the expiry month
 * and year, and the cvc.
 */
package ru.welsavia.aladdin.api.request;

import com.google.gson.annotations.SerializedName;

public class AddNewBankCardRequest {

	@SerializedName("pan") private String cardNumber;
	@SerializedName("cardholder") private String cardHolder;
	@SerializedName("month") private int validityMonth;
	@SerializedName("year") private int validityYear;
	@SerializedName("cvc") private String cvc;

	/**
	 * Stores the arguments as given, with no format or range checks.
	 */
	public AddNewBankCardRequest(String cardNumber, String cardHolder, int validityMonth, int validityYear, String cvc) {
		this.cardNumber = cardNumber;
		this.cardHolder = cardHolder;
		this.validityMonth = validityMonth;
		this.validityYear = validityYear;
		this.cvc = cvc;
	}
}
