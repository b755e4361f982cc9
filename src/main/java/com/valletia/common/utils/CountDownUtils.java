package com.valletia.common.utils;

import com.valletia.common.widget.CountDownTimer2;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs one countdown per key (e.g. the phone number a code was sent to). Starting a key again
 * cancels its running countdown first.
 */
public class CountDownUtils {
    private static final Map<String, CountDownTimer2> timers = new HashMap<String, CountDownTimer2>();

    /**
     * Ticks every step ms until total ms have passed, then calls onFinish. Must be called on a
     * thread with a Looper (the main thread).
     */
    public static void start(long total, long step, final String key,
                             final CountDownTimer2.CountDownListener listener) {
        synchronized (timers) {
            CountDownTimer2 old = timers.remove(key);
            if (old != null) {
                old.cancel();
            }
            CountDownTimer2 timer = new CountDownTimer2(key, total, step, new CountDownTimer2.CountDownListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    listener.onTick(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    synchronized (timers) {
                        timers.remove(key);
                    }
                    listener.onFinish();
                }
            });
            timers.put(key, timer);
            timer.start();
        }
    }
}
