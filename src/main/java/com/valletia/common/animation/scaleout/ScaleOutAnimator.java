package com.valletia.common.animation.scaleout;

import android.view.View;

import com.b.a.i;
import com.valletia.common.animation.BaseAnimator;

public class ScaleOutAnimator extends BaseAnimator {
    public ScaleOutAnimator() {
        super();
    }

    /**
     * alpha is given 1, 0, 0 while scale is given 1, 0.3, 0, so alpha reaches 0 one step before
     * scale does.
     */
    @Override public void setupAnimators(View view) {
        animatorSet.a(
                i.a(view, "alpha", 1,0, 0),
                i.a(view, "scaleX",1,  0.3f,  0),
                i.a(view, "scaleY", 1,  0.3f,  0));
    }
}
