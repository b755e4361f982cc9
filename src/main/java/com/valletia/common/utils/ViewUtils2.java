package com.valletia.common.utils;

import android.animation.LayoutTransition;

public class ViewUtils2 {

    /**
     * A fresh LayoutTransition with the platform's default animations. A new instance each call,
     * so no two parents share one.
     */
    public static LayoutTransition createLayoutTransition() {
        return new LayoutTransition();
    }

    public static LayoutTransition getLayoutTransition() {
        return createLayoutTransition();
    }
}
