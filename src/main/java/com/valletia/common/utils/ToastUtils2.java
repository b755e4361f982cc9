package com.valletia.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Application-wide toasts. Safe from any thread: work is posted to the main looper. A new toast
 * replaces the one still on screen.
 */
public class ToastUtils2 {
    private static Toast current;

    public static void show(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    /**
     * duration is Toast.LENGTH_SHORT / LENGTH_LONG, or milliseconds: more than 2000 ms shows long.
     */
    public static void show(final String message, int duration) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        final int length = (duration == Toast.LENGTH_LONG || duration > 2000)
                ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.cancel();
                }
                current = Toast.makeText(ContextUtils.getContext(), message, length);
                current.show();
            }
        });
    }

    public static void showToast(String message) {
        show(message);
    }

    public static void cancel() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.cancel();
                    current = null;
                }
            }
        });
    }

    private static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
