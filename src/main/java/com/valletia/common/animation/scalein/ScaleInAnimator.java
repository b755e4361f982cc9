package com.valletia.common.animation.scalein;

import android.view.View;

import com.b.a.i;
import com.valletia.common.animation.BaseAnimator;

public class ScaleInAnimator extends BaseAnimator {
    /**
     * Keeps the default duration of 500. Scale starts at 0.5 and alpha at 0; both end at 1.
     */
    public ScaleInAnimator() {
    }

    @Override public void setupAnimators(View view) {
        animatorSet.a(
                i.a(view, "scaleX", 0.5f, 1),
                i.a(view, "scaleY",0.5f,  1),
                i.a(view, "alpha", 0, 1));
    }
}
