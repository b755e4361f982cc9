package com.valletia.common.widget;

import android.os.CountDownTimer;

/**
 * A CountDownTimer that hands its ticks and its end to a listener. The key names the countdown
 * for the callers' maps (CountDownHelper, CountDownUtils).
 */
public class CountDownTimer2 extends CountDownTimer {

    /**
     * A listener overrides either onTick/onFinish or the older onCountdownTick/onCountdownFinish:
     * the first pair hands on to the second by default.
     */
    public interface CountDownListener {
        default void onTick(long millisUntilFinished) {
            onCountdownTick(millisUntilFinished);
        }

        default void onFinish() {
            onCountdownFinish();
        }

        default void onCountdownTick(long millisUntilFinished) {
        }

        default void onCountdownFinish() {
        }
    }

    private final CountDownListener listener;

    public CountDownTimer2(String key, long millisInFuture, long countDownInterval,
                           CountDownListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) {
            listener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }
}
