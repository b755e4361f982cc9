/*
 * A ViewPager that steps to the next page on a timer and passes banner taps from its adapter to
 * one listener. schedule keeps at most one roll pending and posts it only while the view is
 * attached and the delay is positive. Attaching starts the timer and detaching cancels it.
 */
package com.valletia.common.widget.adviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A pager of banners that moves on to the next page every play delay while it is on screen.
 */
public class RollPagerView extends ViewPager {

    private int playDelay;
    private OnItemClickListener onItemClickListener;

    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // Wraps round at the end: with 3 pages, page 2 goes to (2 + 1) % 3 = 0. With fewer
                // than two pages the page stays put, but the timer keeps running.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            schedule();
        }
    };

    public RollPagerView(Context context) {
        super(context);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayDelay(int delay) {
        playDelay = delay;
        schedule();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    void onItemClick(int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position);
        }
    }

    private void schedule() {
        removeCallbacks(roll);
        if (playDelay > 0 && isAttachedToWindow()) {
            postDelayed(roll, playDelay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(roll);
        super.onDetachedFromWindow();
    }
}
