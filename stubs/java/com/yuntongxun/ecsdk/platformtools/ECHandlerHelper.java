// Stand-in for the Yuntongxun ECSDK's ECHandlerHelper: a worker thread and the main looper.
package com.yuntongxun.ecsdk.platformtools;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ECHandlerHelper {

    private static Handler worker;

    public void postDelayedRunnOnThead(Runnable runnable, long delayMillis) {
        synchronized (ECHandlerHelper.class) {
            if (worker == null) {
                HandlerThread thread = new HandlerThread("ECHandlerHelper");
                thread.start();
                worker = new Handler(thread.getLooper());
            }
        }
        worker.postDelayed(runnable, delayMillis);
    }

    public static void postRunnOnUI(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
