/*
 * Reply listing service categories; the JSON key services is mapped onto serviceCategories, so
 * each entry is a ServiceCategory rather than a single service.
 */
package ru.welsavia.aladdin.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.welsavia.aladdin.api.model.ServiceCategory;

public class ServicesResponse extends BaseResponse {

    @SerializedName("services")
    private List<ServiceCategory> serviceCategories;

    public List<ServiceCategory> getServiceCategories() {
        return serviceCategories;
    }
}
