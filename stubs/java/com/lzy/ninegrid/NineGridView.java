// Stand-in for NineGridView's NineGridView: a three-column grid for the image views put in it.
package com.lzy.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

public class NineGridView extends GridLayout {

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }
}
