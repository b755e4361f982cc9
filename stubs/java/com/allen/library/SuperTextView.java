// Stand-in for SuperTextView: a row with an optional left icon, left, centre and right texts; the setters its callers use.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SuperTextView extends RelativeLayout {
    private final ImageView mLeftIcon;
    private final TextView mLeftText;
    private final TextView mCenterText;
    private final TextView mRightText;

    public SuperTextView(Context context) {
        this(context, null);
    }

    /** From XML: android:text is the left text, android:drawableLeft the left icon. */
    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        mLeftIcon = new ImageView(context);
        mLeftIcon.setId(View.generateViewId());
        mLeftIcon.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        lp.rightMargin = pad / 2;
        addView(mLeftIcon, lp);
        mLeftText = new TextView(context);
        mLeftText.setCompoundDrawablePadding(pad / 3);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RIGHT_OF, mLeftIcon.getId());
        lp.addRule(CENTER_VERTICAL);
        addView(mLeftText, lp);
        mCenterText = new TextView(context);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mCenterText, lp);
        mRightText = new TextView(context);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(mRightText, lp);
        if (attrs != null) {
            // Only android:text and android:drawableLeft are read here, unlike the SuperTextView
            // library, which reads its own styleable attributes for the left, centre and right
            // texts, so texts set through those stay empty in this stub.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.drawableLeft});
            setLeftString(a.getText(0));
            Drawable icon = a.getDrawable(1);
            if (icon != null) {
                setLeftIcon(icon);
            }
            a.recycle();
        }
    }

    public SuperTextView setLeftString(CharSequence text) {
        mLeftText.setText(text);
        return this;
    }

    public SuperTextView setCenterString(CharSequence text) {
        mCenterText.setText(text);
        return this;
    }

    public SuperTextView setRightString(CharSequence text) {
        mRightText.setText(text);
        return this;
    }

    public SuperTextView setLeftIcon(Drawable drawable) {
        mLeftIcon.setImageDrawable(drawable);
        mLeftIcon.setVisibility(drawable == null ? GONE : VISIBLE);
        return this;
    }

    /** An icon just after the left text. */
    public SuperTextView setLeftTvDrawableRight(Drawable drawable) {
        mLeftText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }
}
