/*
 * Holds a bank card as the server returns it: an integer id and the masked card number, which is
 * read from the JSON key masked_num.
 */
package ru.welsavia.aladdin.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BankCard implements Serializable {

    private int id;

    @SerializedName("masked_num")
    private String maskedNumber;

    public int getId() {
        return id;
    }

    public String getMaskedNumber() {
        return maskedNumber;
    }
}
