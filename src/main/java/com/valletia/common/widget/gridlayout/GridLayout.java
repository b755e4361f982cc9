package com.valletia.common.widget.gridlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The platform's GridLayout under the app's name; its LayoutParams also take any other params,
 * keeping their margins.
 */
public class GridLayout extends android.widget.GridLayout {

    public GridLayout(Context context) {
        super(context);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LayoutParams extends android.widget.GridLayout.LayoutParams {

        public LayoutParams(ViewGroup.LayoutParams params) {
            super(params);
            if (params instanceof MarginLayoutParams) {
                MarginLayoutParams m = (MarginLayoutParams) params;
                setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            }
        }
    }
}
