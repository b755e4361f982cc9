package com.valletia.wheelview;

/**
 * A drag or fling of the wheel began, and ended with an item settled in the middle.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
