package com.valletia.common.animation;

import android.view.View;
import android.view.animation.Interpolator;

import com.b.a.c_2;

public abstract class BaseAnimator {

    /**
     * Default duration; subclasses replace it in their constructors.
     */
    protected long duration = 500 ;

    private AnimatorListener listener ;
    protected c_2 animatorSet ;
    private Interpolator interpolator;
    private long delay;

    public BaseAnimator() {
        animatorSet = new c_2();
    }
    /**
     * Each run first passes the view through resetView, so values left by an earlier animation do
     * not carry into setupAnimators.
     */
    protected void start(View view){
        resetView(view);
        setupAnimators(view);
        animatorSet.c(duration);
        if(interpolator!=null){
            animatorSet.a(interpolator);
        }
        // delay is passed only when positive, and interpolator only when set.
        if(delay>0){
            animatorSet.b(delay);
        }
        // The listener is read at start time, so setting it later affects only the next start.
        // Callback a goes to onStart, c to onEnd, b to onCancel.
        if(listener!=null){
            animatorSet.a(new com.b.a.a_2.a_3() {
                @Override public void a(com.b.a.a_2 animation) {
                    listener.onStart(animation);
                }

                @Override public void c(com.b.a.a_2 animation) {
                    listener.onEnd(animation);
                }

                @Override public void b(com.b.a.a_2 animation) {
                    listener.onCancel(animation);
                }
            });
        }
        animatorSet.a();
    }

    public abstract void setupAnimators(View view) ;


    /**
     * 重置动画
     * @param view
     */
    public static void resetView(View view){
        com.b.c.a_2.a(view,1);
        com.b.c.a_2.e(view,1);
        com.b.c.a_2.f(view,1);
        com.b.c.a_2.g(view,0);
        com.b.c.a_2.h(view,0);
        com.b.c.a_2.b(view,0);
        com.b.c.a_2.d(view,0);
        com.b.c.a_2.c(view,0);
    }

    /**
     * 业务监听
     */
    public interface AnimatorListener{
        void onStart(com.b.a.a_2 animation);
        void onEnd(com.b.a.a_2 animation);
        void onCancel(com.b.a.a_2 animation);
    }

    public BaseAnimator setListener(AnimatorListener listener){
        this.listener=listener;
        return this;
    }

    public void animate(View view) {
        start(view);
    }
}
