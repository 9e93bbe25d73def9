/*
 * Profile reply carrying one User from key user, plus the shared error.
 */
package ru.welsavia.aladdin.api.response;

import ru.welsavia.aladdin.api.model.User;

public class UserProfileResponse extends BaseResponse {

    private User user;

    public User getUser() {
        return user;
    }
}
