/*
 * Country list reply; unlike the other replies it does not extend BaseResponse, so it carries no
 * error and no isSuccess.
 */
package ru.welsavia.aladdin.api.response;

import java.util.List;

import ru.welsavia.aladdin.api.model.Country;

public class CountriesResponse {

    private List<Country> countries;

    public List<Country> getCountries() {
        return countries;
    }
}
