/*
 * Runs a subclass-defined group of property animations on a view through one AnimatorSet that is
 * reused for every run. animate resets the view's alpha, scale, translation and rotation, lets
 * setupAnimators add animators to the set, then applies the duration (500 ms unless a subclass
 * changes it) and any interpolator or delay, rewires the listener and starts the set. setListener
 * returns the animator, so calls can be chained.
 */
package com.valletia.common.animation;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

public abstract class BaseAnimator {

    /**
     * In milliseconds; subclasses overwrite it in their constructor, before any run.
     */
    protected long duration = 500 ;

    private AnimatorListener listener ;
    protected AnimatorSet animatorSet ;
    private Interpolator interpolator;
    private long delay;

    public BaseAnimator() {
        animatorSet = new AnimatorSet();
    }
    protected void start(View view){
        // Resetting first makes each run start from the view's neutral state, whatever an earlier
        // run left on it.
        resetView(view);
        setupAnimators(view);
        animatorSet.setDuration(duration);
        if(interpolator!=null){
            animatorSet.setInterpolator(interpolator);
        }
        // A delay of zero or less leaves the set's start delay as it was.
        if(delay>0){
            animatorSet.setStartDelay(delay);
        }
        // The listener is read at start time, so setting it later affects only the next start.
        // The previous start's listener goes first, so each run calls it once.
        animatorSet.removeAllListeners();
        if(listener!=null){
            // The adapter forwards start, end and cancel to the listener and drops repeat events.
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animation) {
                    listener.onStart(animation);
                }

                @Override public void onAnimationEnd(Animator animation) {
                    listener.onEnd(animation);
                }

                @Override public void onAnimationCancel(Animator animation) {
                    listener.onCancel(animation);
                }

                @Override public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        animatorSet.start();
    }

    public abstract void setupAnimators(View view) ;


    /**
     * 重置动画
     * @param view
     */
    public static void resetView(View view){
        ViewHelper.setAlpha(view,1);
        ViewHelper.setScaleX(view,1);
        ViewHelper.setScaleY(view,1);
        ViewHelper.setTranslationX(view,0);
        ViewHelper.setTranslationY(view,0);
        ViewHelper.setRotation(view,0);
        ViewHelper.setRotationY(view,0);
        ViewHelper.setRotationX(view,0);
    }

    /**
     * 业务监听
     */
    public interface AnimatorListener{
        void onStart(Animator animation);
        void onEnd(Animator animation);
        void onCancel(Animator animation);
    }

    public BaseAnimator setListener(AnimatorListener listener){
        this.listener=listener;
        return this;
    }

    public void animate(View view) {
        start(view);
    }
}
