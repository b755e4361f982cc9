/*
 * Builds a bar of equal-width tabs from BottomTabItem entries and keeps their look in step with
 * one selected position. addItem collects the items and initialise turns them into views.
 * selectTab restyles the tabs and is used by both taps and callers; the listener hears of a change
 * only when selectTab is asked to tell it.
 */
package com.valletia.common.widget.navigation;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletia.common.widget.navigation.util.DisplayUtil;
import com.valletia.professor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs (icon over title) at the bottom of a screen. The selected tab shows its selected
 * icon and a coloured title; a tap selects a tab and tells the listener.
 */
public class BottomNavigationBar extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    /**
     * items and tabs line up by index once initialise has run, and selectTab reads both at the
     * same index.
     */
    private final List<BottomTabItem> items = new ArrayList<>();
    private final List<View> tabs = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int firstSelectedPosition;
    /**
     * -1 means no tab is selected yet, so the first selection that tells the listener calls
     * onTabSelected rather than onTabReselected.
     */
    private int selectedPosition = -1;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Only the fixed mode is drawn. */
    public BottomNavigationBar setMode(int mode) {
        return this;
    }

    /** Only the static background is drawn. */
    public BottomNavigationBar setBackgroundStyle(int backgroundStyle) {
        return this;
    }

    public BottomNavigationBar setTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public BottomNavigationBar addItem(BottomTabItem item) {
        // Only stored here: the tab has no view until initialise runs again.
        items.add(item);
        return this;
    }

    public BottomNavigationBar setFirstSelectedPosition(int position) {
        firstSelectedPosition = position;
        return this;
    }

    public void clearAll() {
        removeAllViews();
        items.clear();
        tabs.clear();
        // firstSelectedPosition is kept, so a rebuild after adding new items selects the same
        // position again.
        selectedPosition = -1;
    }

    /**
     * Builds the tabs added so far and selects the first selected position (without telling the
     * listener).
     */
    public void initialise() {
        removeAllViews();
        tabs.clear();
        int pad = DisplayUtil.dp2px(getContext(), 6);
        for (int i = 0; i < items.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, pad, 0, pad);
            ImageView icon = new ImageView(getContext());
            int size = DisplayUtil.dp2px(getContext(), 24);
            tab.addView(icon, new LayoutParams(size, size));
            TextView title = new TextView(getContext());
            title.setText(items.get(i).title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.addView(title);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position, true);
                }
            });
            // Width 0 with weight 1 splits the bar's width evenly: four tabs each take a quarter.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabs.add(tab);
        }
        // Reset because the old tab views are gone; the new ones start with none selected.
        selectedPosition = -1;
        // A first position out of range leaves every tab unselected.
        if (firstSelectedPosition >= 0 && firstSelectedPosition < tabs.size()) {
            selectTab(firstSelectedPosition, false);
        }
    }

    /**
     * Selects the tab at this position; with callListener the listener hears of the unselected,
     * the selected or the reselected tab.
     */
    public void selectTab(int position, boolean callListener) {
        int old = selectedPosition;
        // Stored even when no tab has that index; then every tab is drawn unselected.
        selectedPosition = position;
        for (int i = 0; i < tabs.size(); i++) {
            // Child 0 is the icon and child 1 the title, the order in which initialise adds them.
            LinearLayout tab = (LinearLayout) tabs.get(i);
            BottomTabItem item = items.get(i);
            boolean selected = i == position;
            ((ImageView) tab.getChildAt(0)).setImageResource(selected ? item.activeIconRes : item.inactiveIconRes);
            ((TextView) tab.getChildAt(1)).setTextColor(ContextCompat.getColor(getContext(), selected
                    ? R.color.colorPrimary : R.color.tab_inactive));
            tab.setSelected(selected);
        }
        if (callListener && listener != null) {
            // Tapping the tab that is already selected only reports a reselection.
            if (old == position) {
                listener.onTabReselected(position);
            } else {
                // With no earlier selection (-1) there is nothing to unselect; otherwise
                // onTabUnselected comes before onTabSelected.
                if (old >= 0) {
                    listener.onTabUnselected(old);
                }
                listener.onTabSelected(position);
            }
        }
    }

    public List<View> getmBottomNavigationTabs() {
        // The live list, not a copy; it holds the tabs built by the last initialise.
        return tabs;
    }
}
