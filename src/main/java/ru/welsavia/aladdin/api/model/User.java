/*
 * Profile of a client or master as returned by the server, covering contact data, country, rating,
 * availability, location and proposals. The getters for names, email and description turn null
 * into an empty string, and getMasterStatus turns null into UNKNOWN. getProposals stamps each
 * proposal with the country's currency before returning the list.
 */
package ru.welsavia.aladdin.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable {

    private int id;
    @SerializedName("firstname")
    private String firstName;
    @SerializedName("lastname")
    private String lastName;
    private String email;
    /**
     * The JSON key username fills the phone field, so getUsername and getPhone return the same
     * value.
     */
    @SerializedName("username")
    private String phone;
    @SerializedName("status")
    private UserStatus status;
    private String language;
    @SerializedName("photo_url")
    private String photoUrl;
    @SerializedName("channel_id")
    private String channelId;
    private Country country;
    private float rating;
    private String description;
    @SerializedName("condition")
    private MasterStatus masterStatus;
    private Location location;
    private List<Proposal> proposals;

    public int getId() {
        return id;
    }

    /**
     * Joins the first and last names with a space. With no first name it returns an empty string
     * even if a last name exists, and with no last name it returns the first name alone.
     */
    public String getFullName() {
        return firstName != null ? lastName != null ? firstName + " " + lastName : firstName : "";
    }

    public String getFirstName() {
        return firstName == null ? "" : firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName == null ? "" : lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return phone;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getChannelId() {
        return channelId;
    }

    public float getRating() {
        return rating;
    }

    public String getPhone() {
        return phone;
    }

    public UserStatus getStatus() {
        return status;
    }

    public String getLanguage() {
        return language;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Country getCountry() {
        return country;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Changes the proposals in place on every call, setting each currency from the country. When
     * the country is null, the currencies stay as they were deserialized.
     */
    public List<Proposal> getProposals() {
        if (country != null) {
            for (Proposal proposal : proposals) {
                proposal.currency = country.getCurrency();
            }
        }

        return proposals;
    }

    public MasterStatus getMasterStatus() {
        return masterStatus == null ? MasterStatus.UNKNOWN : masterStatus;
    }

    public void setMasterStatus(MasterStatus masterStatus) {
        this.masterStatus = masterStatus;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public enum UserStatus {

        /**
         * The wire value is spelled unckecked, matching the constant.
         */
        @SerializedName("unckecked")
        UNCKECKED,

        @SerializedName("active")
        ACTIVE,

        @SerializedName("inactive")
        INACTIVE,
    }
}
