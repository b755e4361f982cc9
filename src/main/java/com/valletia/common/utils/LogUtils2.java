/*
 * Hands each message to android.util.Log at the matching level; the longer names only pass on to
 * d, w or info.
 */
package com.valletia.common.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log under the names the code calls.
 */
public class LogUtils2 {

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so Log is never given null.
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void logException(Throwable e) {
        // An exception without a message is logged as "null" under the tag "Exception", with its
        // stack trace.
        Log.e("Exception", String.valueOf(e.getMessage()), e);
    }
}
