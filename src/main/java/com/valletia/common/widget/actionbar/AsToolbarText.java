/*
 * Wraps one single-line, white, 15 sp TextView in a frame with 12 dp side padding. Each
 * text-and-listener method ends in setTextAction, which sets the text and puts the listener on the
 * frame rather than the text view, so taps on the padding also count.
 */
package com.valletia.common.widget.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A text action for AsToolbar's left or right row: white text, clickable as a whole.
 */
public class AsToolbarText extends FrameLayout {
    private final TextView textView;

    public AsToolbarText(Context context) {
        super(context);
        // The density turns 12 dp into pixels, e.g. 24 px at density 2.0; the int cast drops any
        // fraction.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL));
    }

    /**
     * Returns the inner TextView, whose size, colour, gravity and single-line setting are the
     * defaults set in the constructor.
     */
    public TextView getTextView() {
        return textView;
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextAction(String text, OnClickListener listener) {
        setText(text);
        setOnClickListener(listener);
    }

    public void setTextAndListener(String text, OnClickListener listener) {
        setTextAction(text, listener);
    }

    public void setTextAndClick(String text, OnClickListener listener) {
        setTextAction(text, listener);
    }

    public void setTextWithClick(String text, OnClickListener listener) {
        setTextAction(text, listener);
    }
}
