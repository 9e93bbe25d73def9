/*
 * Reply to an order update, returning the Order from key order.
 */
package ru.welsavia.aladdin.api.response;

import ru.welsavia.aladdin.api.model.Order;

public class UpdateOrderResponse extends BaseResponse {

    private Order order;

    public Order getOrder() {
        return order;
    }
}
