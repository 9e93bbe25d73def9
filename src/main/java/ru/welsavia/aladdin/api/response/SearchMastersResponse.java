/*
 * Master search reply: the User list comes back under the JSON key masters, and it is null when
 * that key is missing.
 */
package ru.welsavia.aladdin.api.response;

import java.util.List;

import ru.welsavia.aladdin.api.model.User;

public class SearchMastersResponse extends BaseResponse {

    private List<User> masters;

    public List<User> getMasters() {
        return masters;
    }
}
