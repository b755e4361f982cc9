package com.valletia.common.utils;

import android.support.v4.content.ContextCompat;

/**
 * Resource look-ups through the application context held by ContextUtils.
 */
public class ResourceUtils {

    public static int getColor(int colorResId) {
        return ContextCompat.getColor(ContextUtils.getContext(), colorResId);
    }
}
