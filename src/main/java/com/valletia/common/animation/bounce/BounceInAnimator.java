/*
 * Bounce-in lasting 700 ms: the view fades in during the first third of the run while scaling from
 * half size past full to 1.05, back to 0.95, and settling at 1.
 */
package com.valletia.common.animation.bounce;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.valletia.common.animation.BaseAnimator;

public class BounceInAnimator extends BaseAnimator {

    public BounceInAnimator() {
        duration = 700;
    }

    @Override public void setupAnimators(View view) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0, 1,1,1),
                ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1.05f, 0.95f, 1),
                ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1.05f, 0.95f, 1));
    }
}
