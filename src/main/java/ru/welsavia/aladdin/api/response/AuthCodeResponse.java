/*
 * Reply to an auth-code request, giving the user and the access token; the token field is named
 * access_token so it matches the JSON key.
 */
package ru.welsavia.aladdin.api.response;

import ru.welsavia.aladdin.api.model.User;

public class AuthCodeResponse extends BaseResponse {

    private User user;

    private String access_token;

    public User getUser() {
        return user;
    }

    public String getAccessToken() {
        return access_token;
    }
}
