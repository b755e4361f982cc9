/*
 * Passes each message straight to android.util.Log at the matching level; nothing is filtered
 * here.
 */
package com.valletia.professor.im.common.utils;

import android.util.Log;

/**
 * The IM layer's log.
 */
public class LogUtil {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
