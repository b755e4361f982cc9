package com.valletia.common.widget.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.valletia.professor.working.view.MyGridView;

/**
 * The grid the bindings name: a MyGridView, which shows all its rows inside a scrolling page.
 */
public class CustomGridView extends MyGridView {

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
