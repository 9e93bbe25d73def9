/*
 * Collects an order draft step by step (client, services, price, date and time) and turns it into
 * one create-order request, with the signed-in user as master. The setters only store values;
 * createOrder reads them all at call time, and reset clears them for the next order. The calendar
 * starts at the current moment.
 */
package ru.welsavia.aladdin.model;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import ru.welsavia.aladdin.api.CreateOrderResponse;
import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.api.model.Service;
import ru.welsavia.aladdin.api.request.CreateOrderRequest;
import ru.welsavia.aladdin.util.AppUtils;
import ru.welsavia.aladdin.util.RxUtils;

import rx.Observable;

public class CreateOrderModel {

    private int clientId;
    private List<Service> services = Collections.emptyList();
    private int coast;
    private Calendar calendar = Calendar.getInstance();

    private ServerApi api;
    private UserModel userModel;

    public CreateOrderModel(ServerApi api, UserModel userModel) {
        this.api = api;
        this.userModel = userModel;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public void setServices(List<Service> services) {
        this.services = services;
    }

    public void setCoast(int coast) {
        this.coast = coast;
    }

    public void setDate(int year, int month, int day) {
        // Calendar months are zero-based, so 0 is January. The time of day already set is kept.
        calendar.set(year, month, day);
    }

    public void setTime(int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
    }

    public List<Service> getServices() {
        return services;
    }

    public int getCoast() {
        return coast;
    }

    public Date getDate() {
        return calendar.getTime();
    }

    public Observable<CreateOrderResponse> createOrder() {
        CreateOrderRequest request = new CreateOrderRequest();
        // Requires userModel.getUser() to return a user. The request's date is a snapshot of the
        // calendar at this moment.
        request.setMasterId(userModel.getUser().getId());
        request.setClientId(clientId);
        request.setServiceIds(AppUtils.getServiceIds(services));
        request.setCoast(coast);
        request.setDate(calendar.getTime());

        return api.createOrder(request)
                .compose(RxUtils.applySchedulers());
    }

    public void reset() {
        services = Collections.emptyList();
        clientId = 0;
        coast = 0;
        // clear() leaves every calendar field unset, so getDate falls back to the epoch until
        // setDate and setTime are called again.
        calendar.clear();
    }
}
