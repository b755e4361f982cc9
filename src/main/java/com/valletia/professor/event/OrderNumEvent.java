package com.valletia.professor.event;

/**
 * The number of new appointment orders, shown as the badge of the orders tab.
 */
public class OrderNumEvent {
    private final int num;

    public OrderNumEvent(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
