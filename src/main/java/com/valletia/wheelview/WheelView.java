/*
 * A vertical picker built on a ScrollView that holds one column with a view for each adapter item,
 * every row itemHeight tall, and top and bottom padding that lets the first and last rows reach
 * the middle slot. Each scroll change that the wheel did not make itself reports a start once and
 * then pushes the settle task 100 ms further out. Settle snaps to the nearest row; the snap
 * scrolls again and so re-arms settle, until the offset lies exactly on a row. Only then does
 * scrolling end, the current item change and listeners hear of it. Positioning from code goes
 * through scrollToCurrent, with silent set, so it never counts as a drag.
 */
package com.valletia.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the adapter's items in a scrolling column, visibleItems high; after a drag
 * or fling it settles on the nearest item, which becomes the current item.
 */
public class WheelView extends ScrollView {

    /**
     * The ScrollView's single child; setViewAdapter rebuilds its rows in adapter order, so row i
     * sits at offset i * itemHeight.
     */
    private final LinearLayout column;
    /**
     * 40 dp in pixels, fixed at construction; at density 2 it is 80 px, and every scroll target is
     * a multiple of it.
     */
    private final int itemHeight;
    private int visibleItems = 3;
    private int currentItem;
    private AbstractWheelAdapter adapter;
    /**
     * True from the first non-silent scroll change until settle lands exactly on a row; while it
     * is true, onLayout leaves the offset alone.
     */
    private boolean scrolling;
    /** Set while the wheel scrolls itself, so that scroll is not taken for the user's. */
    private boolean silent;
    /**
     * Both lists are walked over copies, so a callback that adds a listener does not throw
     * ConcurrentModificationException.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            // Nearest row, clamped to the valid range: with 80 px rows, scrollY 130 gives 1.625,
            // which rounds to 2. With no items, min gives -1 and max lifts it to 0.
            int index = Math.max(0, Math.min(count() - 1, Math.round(getScrollY() / (float) itemHeight)));
            // When the offset is not on a row, smoothScrollTo moves it, and its scroll changes
            // re-post settle; this run stops here and a later one finishes the job.
            if (getScrollY() != index * itemHeight) {
                smoothScrollTo(0, index * itemHeight);
                return;
            }
            scrolling = false;
            change(index);
            for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                l.onScrollingFinished(WheelView.this);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Row height: 40 dp times the display density.
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        setVerticalScrollBarEnabled(false);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // The column keeps WRAP_CONTENT height so it grows with its rows and the ScrollView has
        // content to scroll.
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Pads for the default of 3 visible items; setVisibleItems pads again.
        pad();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        pad();
        // onMeasure takes its height from visibleItems, so a new count needs a new measure.
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        this.adapter = adapter;
        column.removeAllViews();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            // A null convertView is passed, so the adapter gets no old view to reuse.
            View item = adapter.getItem(i, null, column);
            column.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // Clamps into the new range without telling listeners: current 7 with a new 5-item adapter
        // becomes 4, and an empty adapter gives 0.
        currentItem = Math.max(0, Math.min(currentItem, count() - 1));
        scrollToCurrent();
    }

    public void setCurrentItem(int index) {
        // change notifies only when the index really differs; the scroll happens either way.
        change(Math.max(0, Math.min(index, count() - 1)));
        scrollToCurrent();
    }

    private void change(int index) {
        int old = currentItem;
        currentItem = index;
        if (old != index) {
            for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
                l.onChanged(this, old, index);
            }
        }
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void pad() {
        // Integer half: 3 visible items pad one row above and below, so row 0 at offset 0 shows in
        // the middle slot.
        int pad = itemHeight * (visibleItems / 2);
        column.setPadding(0, pad, 0, pad);
    }

    private void scrollToCurrent() {
        // scrollTo calls onScrollChanged synchronously, so the flag is still set when that call
        // runs and the jump is not taken for a drag.
        silent = true;
        scrollTo(0, currentItem * itemHeight);
        silent = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored; 3 visible rows of 80 px always measure 240 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * visibleItems, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // After layout, such as when new rows arrive, the offset is put back on the current row
        // unless the user is moving the wheel.
        if (!scrolling) {
            scrollToCurrent();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (silent) {
            return;
        }
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
        // Debounce: each change pushes settle 100 ms further out, so it runs only once the wheel
        // has been still that long.
        removeCallbacks(settle);
        postDelayed(settle, 100);
    }
}
