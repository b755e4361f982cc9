package com.valletia.common.widget.actionbar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletia.common.utils.DeviceUtils;
import com.valletia.professor.R;

/**
 * The page bar: a support Toolbar (the activity's action bar) holding a row of actions on the
 * left, a centred title and a row of actions on the right (layout comm_as_toolbar). The bar's
 * colour is this view's background.
 */
public class AsToolbar extends FrameLayout {
    private final Toolbar toolbar;
    private final LinearLayout leftLin;
    private final LinearLayout rightLin;
    private final TextView title;

    public AsToolbar(Context context) {
        this(context, null);
    }

    public AsToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.comm_as_toolbar, this, true);
        toolbar = (Toolbar) findViewById(R.id.as_toolbar);
        leftLin = (LinearLayout) findViewById(R.id.as_toolbar_left);
        rightLin = (LinearLayout) findViewById(R.id.as_toolbar_right);
        title = (TextView) findViewById(R.id.as_toolbar_title);
        init();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public LinearLayout getToolbarLeftLin() {
        return leftLin;
    }

    public LinearLayout getToolbarRightLin() {
        return rightLin;
    }

    public TextView getToolbarTitle() {
        return title;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * Empties the bar: no actions on either side and no title.
     */
    public void reset() {
        leftLin.removeAllViews();
        rightLin.removeAllViews();
        title.setText("");
    }

    /**
     * The default look: primary colour, white title, both action rows shown, and no inset
     * before the left row.
     */
    public void init() {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        title.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        leftLin.setVisibility(VISIBLE);
        rightLin.setVisibility(VISIBLE);
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    /**
     * Room for the status bar above the bar, for screens drawn under a translucent status bar.
     */
    public void paddingStatusBar() {
        setPadding(getPaddingLeft(), DeviceUtils.getStatusBarHeight(), getPaddingRight(),
                getPaddingBottom());
    }
}
