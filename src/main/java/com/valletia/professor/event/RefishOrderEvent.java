package com.valletia.professor.event;

/**
 * Posted when a new-order push arrives: the home screen reloads its orders.
 */
public class RefishOrderEvent {
}
