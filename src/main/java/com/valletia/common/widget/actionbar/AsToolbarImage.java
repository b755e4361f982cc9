/*
 * A padded frame holding one vertically centred ImageView; setImageAction sets the icon and puts
 * the listener on the frame, so taps on the padding count too.
 */
package com.valletia.common.widget.actionbar;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * An icon action for AsToolbar's left or right row, clickable as a whole.
 */
public class AsToolbarImage extends FrameLayout {
    private final ImageView imageView;

    public AsToolbarImage(Context context) {
        super(context);
        // 12 dp turned into pixels by the screen density, e.g. 36 px at density 3.0; the int cast
        // drops any fraction.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL));
    }

    public void setImageAction(int imageResId, OnClickListener listener) {
        imageView.setImageResource(imageResId);
        setOnClickListener(listener);
    }
}
