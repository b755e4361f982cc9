/*
 * A RecyclerView subclass that adds nothing: its three constructors pass straight to the parent,
 * so it can be built in code or inflated from XML.
 */
package com.valletia.common.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The app's RecyclerView, declared in layouts by this name.
 */
public class RRecyclerView extends RecyclerView {

    public RRecyclerView(Context context) {
        super(context);
    }

    public RRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
