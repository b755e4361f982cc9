package com.valletia.professor.event;

/**
 * Posted when a push names an order (its id); the call screens add it to their list.
 */
public class OrderEvent {
    private final String orderId;

    public OrderEvent(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
