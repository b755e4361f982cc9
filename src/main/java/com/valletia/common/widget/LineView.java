/*
 * A plain View whose only addition is the color_line resource as its background; its one
 * constructor takes attributes.
 */
package com.valletia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valletia.professor.R;

/**
 * A thin divider line.
 */
public class LineView extends View {

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.color_line);
    }
}
