/*
 * Describes a country as sent by the server: a name, the dialling code taken from the JSON key
 * code, a flag image URL and a currency code.
 */
package ru.welsavia.aladdin.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Country implements Serializable {

    /**
     * Fallback instance whose only set field is currency "RUB"; id stays 0 and name, phone code
     * and flag URL stay null.
     */
    public final static Country DEFAULT = new Country();

    static {
        DEFAULT.currency = "RUB";
    }

    private int id;
    private String name;
    @SerializedName("code")
    private String phoneCode;
    @SerializedName("flag_url")
    private String flagUrl;
    private String currency;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public String getCurrency() {
        return currency;
    }
}
