/*
 * Reply carrying the orders list from key orders, plus the error field from BaseResponse.
 */
package ru.welsavia.aladdin.api.response;

import java.util.List;

import ru.welsavia.aladdin.api.model.Order;

public class OrdersResponse extends BaseResponse {

    private List<Order> orders;

    public List<Order> getOrders() {
        return orders;
    }
}
