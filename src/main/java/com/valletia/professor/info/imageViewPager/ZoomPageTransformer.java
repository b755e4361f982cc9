/*
 * Shrinks and slides pages as the pager scrolls. A page at offset 0 is full size, and a page one
 * full width away is scaled to MIN_SCALE and shifted 40% of its width back toward the center.
 */
package com.valletia.professor.info.imageViewPager;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomPageTransformer implements ViewPager.PageTransformer {
    private float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        // Pages more than one width to the left are hidden. Pages more than one width to the right
        // match no branch and keep their last values.
        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 0) {
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setTranslationX(pageWidth * -0.4f * position);
            // For example, position -0.5 gives a scale of 0.75 + 0.25 × 0.5 = 0.875 and a shift of
            // 0.2 × width to the right.
            float scaleFactor = MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else if (position <= 1) {
            view.setAlpha(1);
            view.setTranslationX(pageWidth * -0.4f * position);
            float scaleFactor = MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
    }
}
