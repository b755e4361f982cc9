/*
 * Scale-out at the default duration: the view shrinks to 0.3 at the midpoint and to nothing at the
 * end, already fully transparent by the midpoint.
 */
package com.valletia.common.animation.scaleout;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.valletia.common.animation.BaseAnimator;

public class ScaleOutAnimator extends BaseAnimator {
    public ScaleOutAnimator() {
        super();
    }

    @Override public void setupAnimators(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 1,0, 0),
                ObjectAnimator.ofFloat(view, "scaleX",1,  0.3f,  0),
                ObjectAnimator.ofFloat(view, "scaleY", 1,  0.3f,  0));
    }
}
