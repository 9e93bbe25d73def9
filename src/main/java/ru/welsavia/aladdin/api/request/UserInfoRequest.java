package ru.welsavia.aladdin.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * Names and email of the user, under the same keys as in User.
 */
public class UserInfoRequest {

    /**
     * The keys are firstname and lastname with no underscore, unlike order_id in the other
     * requests.
     */
    @SerializedName("firstname") private String firstName;
    @SerializedName("lastname") private String lastName;
    private String email;

    public UserInfoRequest(String firstName, String lastName, String email) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
    }
}
