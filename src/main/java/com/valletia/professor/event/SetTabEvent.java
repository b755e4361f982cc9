package com.valletia.professor.event;

/**
 * Asks the main screen to select the bottom tab at this index.
 */
public class SetTabEvent {
    private final int index;

    public SetTabEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
