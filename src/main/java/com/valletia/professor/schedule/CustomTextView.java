/*
 * Reports each measure pass to one listener, after TextView has measured itself, so the listener
 * can read the new measured size or line layout. A later setter call replaces the earlier
 * listener, and passing null stops the calls.
 */
package com.valletia.professor.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that tells its listener each time it is measured.
 */
public class CustomTextView extends TextView {

    public interface OnTextViewOnMeasureListener {
        void onMeasure();
    }

    private OnTextViewOnMeasureListener listener;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTextViewOnMeasureListener(OnTextViewOnMeasureListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Called first, so the measured dimensions are already set when the listener runs; measure
        // can run several times per layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (listener != null) {
            listener.onMeasure();
        }
    }
}
