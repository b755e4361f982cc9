package com.valletia.professor.info.imageViewPager;

import android.support.v4.view.ViewPager;
import android.view.View;

public class HeadViewPagerTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (position < -1) { // [-Infinity,-1)  
            // This page is way off-screen to the left.  
            view.setAlpha(0);

        } else if (position <= 0) { // [-1,0]  
            // Shift the page toward the center and scale it down
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setTranslationX(-0.4f * pageWidth * position);
            float scaleFactor = MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

        } else if (position <= 1) { // (0,1]  
            view.setAlpha(1);

            // Shift the page toward the center
            view.setTranslationX(-0.4f * pageWidth * position);

            float scaleFactor = MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

        }

    }
}
