/*
 * Wraps one ListPopupWindow that is reused for every showing: set the items and the click
 * listener, then showAsDropDown anchors the list under a view and opens it.
 */
package com.valletia.professor.im.common.base;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

/**
 * An overflow menu that drops down from a view of the top bar.
 */
public class OverflowHelper {

    private final Activity activity;
    private final ListPopupWindow popup;

    public OverflowHelper(Activity activity) {
        this.activity = activity;
        popup = new ListPopupWindow(activity);
        // Modal, so the popup takes focus while it is shown.
        popup.setModal(true);
        // 160 dp in pixels: at a density of 3.0 the width is 480 px; the cast drops any fraction.
        popup.setWidth((int) (160 * activity.getResources().getDisplayMetrics().density));
    }

    public boolean isOverflowShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        popup.dismiss();
    }

    public void setOverflowItems(OverflowAdapter.OverflowItem[] items) {
        popup.setAdapter(new OverflowAdapter(activity, items));
    }

    public void setOnOverflowItemClickListener(AdapterView.OnItemClickListener listener) {
        popup.setOnItemClickListener(listener);
    }

    public void showAsDropDown(View anchor) {
        popup.setAnchorView(anchor);
        popup.show();
    }
}
