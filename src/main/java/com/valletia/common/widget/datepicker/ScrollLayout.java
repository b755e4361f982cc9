package com.valletia.common.widget.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import datepicker.views.MonthView;
import datepicker.views.WeekView;

/**
 * A vertical layout holding a month calendar, a week calendar and, last, the scrolling content. A
 * drag up folds the month into the week; a drag down with the content at its top unfolds it.
 */
public class ScrollLayout extends LinearLayout {

    private final int touchSlop;
    private float downX, downY;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Callers set this while a row changes in place, to keep the fold. Here only a drag folds or
     * unfolds, never a layout pass, so there is nothing to hold.
     */
    public void setIsNotLayout(boolean isNotLayout) {
    }

    private View find(boolean week) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MonthView && (child instanceof WeekView) == week) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            View month = find(false), week = find(true);
            if (month == null || week == null || Math.abs(dy) < touchSlop
                    || Math.abs(dy) < Math.abs(ev.getX() - downX)) {
                return false;
            }
            boolean folded = month.getVisibility() != VISIBLE;
            View content = getChildAt(getChildCount() - 1);
            if (dy < 0 && !folded || dy > 0 && folded && !content.canScrollVertically(-1)) {
                month.setVisibility(folded ? VISIBLE : GONE);
                week.setVisibility(folded ? GONE : VISIBLE);
                return true;
            }
        }
        return false;
    }
}
