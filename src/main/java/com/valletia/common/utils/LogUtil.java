package com.valletia.common.utils;

import android.util.Log;

/**
 * Older name of LogUtils2 (d, e and w are inherited from it).
 */
public class LogUtil extends LogUtils2 {

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
