/*
 * Represents a chat with one partner user and the services it concerns. The chat is keyed by a
 * channel id read from the JSON key channel_id.
 */
package ru.welsavia.aladdin.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Dialog implements Serializable {

    @SerializedName("channel_id")
    private String channelId;

    @SerializedName("partner")
    private User partner;

    private List<Service> services;

    public String getChannelId() {
        return channelId;
    }

    public User getPartner() {
        return partner;
    }

    public List<Service> getServices() {
        return services;
    }
}
