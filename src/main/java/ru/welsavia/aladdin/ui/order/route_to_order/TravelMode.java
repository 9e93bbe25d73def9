/*
 * Lists the three travel modes the picker and mode display accept.
 */
package ru.welsavia.aladdin.ui.order.route_to_order;

public enum TravelMode {
	AUTO, WALK, TRANSPORT
}
