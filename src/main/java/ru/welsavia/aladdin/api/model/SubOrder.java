/*
 * An extra charge on an order with its own status and payment; Order.getSubOrdersAmount reads both
 * to total the accepted and confirmed ones.
 */
package ru.welsavia.aladdin.api.model;

import java.io.Serializable;

public class SubOrder implements Serializable {

	private int id;
	private SubOrderStatus status;
	private Payment payment;

	public int getId() {
		return id;
	}

	public Payment getPayment() {
		return payment;
	}

	public SubOrderStatus getStatus() {
		return status;
	}
}
