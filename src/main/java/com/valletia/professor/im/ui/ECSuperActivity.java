package com.valletia.professor.im.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletia.professor.R;

/**
 * Base of the IM screens with a top bar (back on the left, a title, a button on the right) above
 * the screen's layout.
 */
public abstract class ECSuperActivity extends BaseActivity {

    private TopBarView topBarView;

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        topBarView = new TopBarView(this);
        root.addView(topBarView);
        getLayoutInflater().inflate(layoutResID, root, true);
        super.setContentView(root);
    }

    public TopBarView getTopBarView() {
        return topBarView;
    }

    public void hideSoftKeyboard() {
        hideSoftInput();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews() {
    }

    public static class TopBarView extends LinearLayout {

        private final ImageView left;
        private final TextView title;
        private final TextView right;

        public TopBarView(Context context) {
            super(context);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            setGravity(Gravity.CENTER_VERTICAL);
            setPadding(pad, pad, pad, pad);
            left = new ImageView(context);
            left.setId(R.id.btn_left);
            addView(left);
            title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(18);
            addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            right = new TextView(context);
            right.setId(R.id.text_right);
            right.setPadding(pad, pad / 2, pad, pad / 2);
            addView(right);
        }

        /**
         * Style 1 is back, title and a text button. A null text or a 0 resource leaves that part
         * out; both buttons report to the listener.
         */
        public void setTopBarStyle(int style, int leftRes, int rightRes, String leftText,
                                   String rightText, String titleText, String subTitle,
                                   View.OnClickListener listener) {
            left.setImageResource(leftRes);
            left.setVisibility(leftRes == 0 ? GONE : VISIBLE);
            left.setOnClickListener(listener);
            title.setText(TextUtils.isEmpty(subTitle) ? titleText : titleText + " " + subTitle);
            right.setText(rightText);
            if (rightRes != 0) {
                right.setBackgroundResource(rightRes);
            }
            right.setVisibility(TextUtils.isEmpty(rightText) ? GONE : VISIBLE);
            right.setOnClickListener(listener);
        }
    }
}
