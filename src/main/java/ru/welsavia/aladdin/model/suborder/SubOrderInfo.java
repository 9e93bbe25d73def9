/*
 * Pairs a sub-order with its parent order in one object that implements Serializable; the
 * constructor stores both references as given and the getters return them unchanged.
 */
package ru.welsavia.aladdin.model.suborder;

import java.io.Serializable;

import ru.welsavia.aladdin.api.model.Order;
import ru.welsavia.aladdin.api.model.SubOrder;

public class SubOrderInfo implements Serializable{
    private SubOrder subOrder;
    private Order order;

    public SubOrderInfo(SubOrder subOrder, Order order) {
        this.subOrder = subOrder;
        this.order = order;
    }

    public SubOrder getSubOrder() {
        return subOrder;
    }

    public Order getOrder() {
        return order;
    }
}
