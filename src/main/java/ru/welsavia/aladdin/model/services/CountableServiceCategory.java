/*
 * Pairs a service category with how many of its services are selected, so the count can travel
 * with the category as one serializable object.
 */
package ru.welsavia.aladdin.model.services;

import java.io.Serializable;

import ru.welsavia.aladdin.api.model.ServiceCategory;

public class CountableServiceCategory implements Serializable {

    private ServiceCategory serviceCategory;
    /**
     * Starts at 0 and changes only through the setter, which checks no range.
     */
    private int selectedServicesCount;

    public CountableServiceCategory(ServiceCategory serviceCategory) {
        this.serviceCategory = serviceCategory;
    }

    public int getSelectedServicesCount() {
        return selectedServicesCount;
    }

    public void setSelectedServicesCount(int selectedServicesCount) {
        this.selectedServicesCount = selectedServicesCount;
    }

    public ServiceCategory getServiceCategory() {
        return serviceCategory;
    }

}
