/*
 * Models an order with its status, services, customer, main payment and add-on sub-orders, all
 * filled in from JSON. Status reads fall back to UNKNOWN when the field is null. The amount
 * methods add the main payment to the payments of sub-orders in ACCEPTED or CONFIRMED state.
 */
package ru.welsavia.aladdin.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Order implements Serializable {

    @SerializedName("order_id")
    private int id;
    private Location destination;
    private OrderStatus status;
    private List<Service> services;
    private int duration;
    private User user;
    private Payment payment;
    @SerializedName("sub_orders")
    private List<SubOrder> subOrders;
    @SerializedName("perform_date")
    private Date performDate;
    @SerializedName("departure_date")
    private Date departureDate;
    private Comment comment;

    /**
     * A missing status string, or one that matches no constant, leaves the field null; this maps
     * that case to UNKNOWN so callers can switch on the result.
     */
    public OrderStatus getStatus() {
        return status == null ? OrderStatus.UNKNOWN : status;
    }

    public int getId() {
        return id;
    }

    public List<Service> getServices() {
        return services;
    }

    public User getUser() {
        return user;
    }

    public Payment getPayment() {
        return payment;
    }

    public Date getPerformDate() {
        return performDate;
    }

    public Date getDepartureDate() {
        return departureDate;
    }

    public Comment getComment() {
        return comment;
    }

    public int getDuration() {
        return duration;
    }

    public Location getDestination() {
        return destination;
    }

    public void setStatus(OrderStatus status) {
        this.status = status;
    }

    public List<SubOrder> getSubOrders() {
        return subOrders;
    }

    /**
     * Returns the main payment plus getSubOrdersAmount, so it reads both payment and subOrders.
     */
    public int getTotalAmount() {
        return payment.getAmount() + getSubOrdersAmount();
    }

    /**
     * Sums only the sub-orders in ACCEPTED or CONFIRMED state. For example, 300 accepted, 200
     * canceled and 150 confirmed give 450, and an empty list gives 0.
     */
    public int getSubOrdersAmount() {
        int amount = 0;
        for (SubOrder suborder : subOrders) {
            if (suborder.getStatus() == SubOrderStatus.ACCEPTED || suborder.getStatus() == SubOrderStatus.CONFIRMED) {
                amount += suborder.getPayment().getAmount();
            }
        }

        return amount;
    }
}
