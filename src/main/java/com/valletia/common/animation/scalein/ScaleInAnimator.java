/*
 * Scale-in at the default 500 ms: the view grows from half size to full while fading from
 * transparent to opaque, all three properties in step.
 */
package com.valletia.common.animation.scalein;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.valletia.common.animation.BaseAnimator;

public class ScaleInAnimator extends BaseAnimator {
    public ScaleInAnimator() {
    }

    @Override public void setupAnimators(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1),
                ObjectAnimator.ofFloat(view, "scaleY",0.5f,  1),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1));
    }
}
