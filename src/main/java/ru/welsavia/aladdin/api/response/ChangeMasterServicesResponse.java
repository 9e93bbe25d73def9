/*
 * Reply to a change of master services, returning a User from key user plus the inherited error.
 */
package ru.welsavia.aladdin.api.response;

import ru.welsavia.aladdin.api.model.User;

public class ChangeMasterServicesResponse extends BaseResponse {

    private User user;

    public User getUser() {
        return user;
    }
}
