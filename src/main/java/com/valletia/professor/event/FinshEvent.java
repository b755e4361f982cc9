package com.valletia.professor.event;

/**
 * Posted to close the order's case page.
 */
public class FinshEvent {
}
