/*
 * Reply to adding a bank card, holding the card and an Info block whose values drive a web view
 * page load. Info's fields carry no @SerializedName, so their JSON keys follow the field names
 * under Gson's naming policy.
 */
package ru.welsavia.aladdin.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import ru.welsavia.aladdin.api.model.BankCard;

public class AddBankCardResponse extends BaseResponse {

    @SerializedName("bank_card")
    private BankCard bankCard;

    @SerializedName("info")
    private Info info;

    public BankCard getBankCard() {
        return bankCard;
    }

    public Info getInfo() {
        return info;
    }

    /**
     * Values returned with a new card: getWebViewUrl gives the page to open in the web view, and
     * getPostData gives the form body to post to it.
     */
    public static class Info {

        private String acsUrl;
        private String paReq;
        private String termUrl;
        private String orderId;
        private String info;
        private int errorCode;

        public String getWebViewUrl() {
            return acsUrl;
        }

        public String getTermUrl() {
            return termUrl;
        }

        /**
         * Builds a form-encoded body by URL-encoding each value as UTF-8 and joining the pairs
         * with &, so a paReq of "a b" becomes PaReq=a+b. URLEncoder throws NullPointerException if
         * paReq, termUrl or orderId is null.
         */
        public String getPostData() throws UnsupportedEncodingException {
            return "PaReq=" + URLEncoder.encode(paReq, "UTF-8")
                    + "&TermUrl=" + URLEncoder.encode(termUrl, "UTF-8")
                    + "&MD=" + URLEncoder.encode(orderId, "UTF-8");
        }
    }
}
