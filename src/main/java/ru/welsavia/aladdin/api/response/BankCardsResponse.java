/*
 * Reply listing bank cards under the JSON key bank_cards; getBankCards returns Gson's list as it
 * is, so it is null when the key is absent.
 */
package ru.welsavia.aladdin.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.welsavia.aladdin.api.model.BankCard;

public class BankCardsResponse extends BaseResponse {

    @SerializedName("bank_cards")
    private List<BankCard> bankCards;

    public List<BankCard> getBankCards() {
        return bankCards;
    }
}
