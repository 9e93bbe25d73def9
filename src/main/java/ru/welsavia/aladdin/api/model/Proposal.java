/*
 * A master's offer for one service, giving years of experience, a price and a currency.
 */
package ru.welsavia.aladdin.api.model;

import java.io.Serializable;

public class Proposal implements Serializable {

    private int id;
    private Service service;
    private int experience;
    private float price;
    /**
     * Package-private so that User.getProposals can overwrite it with the owning user's country
     * currency each time the list is read.
     */
    String currency;

    public int getId() {
        return id;
    }

    public Service getService() {
        return service;
    }

    public int getExperience() {
        return experience;
    }

    public float getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }
}
