/*
 * Reply to a payment freeze call, returning an Order from key order.
 */
package ru.welsavia.aladdin.api.response;

import ru.welsavia.aladdin.api.model.Order;

public class PaymentFreezeResponse extends BaseResponse {

    private Order order;

    public Order getOrder() {
        return order;
    }
}
