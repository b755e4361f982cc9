/*
 * Draws a primary-coloured 270-degree arc and spins the whole view by animating its rotation
 * property. The animation runs only when three conditions hold: startLoading has been called, the
 * view is attached, and it and its ancestors are visible. Every change to these goes through
 * updateSpin, which starts or cancels the one animator to match.
 */
package com.valletia.common.widget.progress.progress;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.valletia.professor.R;

/**
 * A plain loading indicator: a three-quarter ring that turns while loading. It turns only while it
 * is shown on screen, and picks up again when it is shown again.
 */
public class YYKLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final ObjectAnimator spin;
    private boolean loading;
    private boolean attached;

    public YYKLoadingView(Context context) {
        this(context, null);
    }

    public YYKLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * density);
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        spin = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        // One full turn each second at constant speed, repeated until cancelled.
        spin.setDuration(1000);
        spin.setInterpolator(new LinearInterpolator());
        spin.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void startLoading() {
        loading = true;
        updateSpin();
    }

    public void start() {
        startLoading();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 40dp is the size asked for; resolveSize still obeys an exact spec and caps the size at
        // an at-most one.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the stroke width keeps the round-capped stroke inside the view. For a 120 x
        // 80 view with a 6px stroke, the side is 80 and the ring spans 26 to 94 across and 6 to 74
        // down.
        float inset = paint.getStrokeWidth();
        float side = Math.min(getWidth(), getHeight());
        float left = (getWidth() - side) / 2 + inset;
        float top = (getHeight() - side) / 2 + inset;
        ring.set(left, top, left + side - 2 * inset, top + side - 2 * inset);
        // Starts at 0 degrees and sweeps 270 without joining the centre, leaving a quarter gap.
        canvas.drawArc(ring, 0, 270, false, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        updateSpin();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        updateSpin();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateSpin();
    }

    private void updateSpin() {
        // Called from the super constructor too, before spin exists.
        if (spin == null) {
            return;
        }
        // isShown also covers hidden ancestors, whose changes onVisibilityChanged reports for any
        // view up the tree.
        boolean run = loading && attached && isShown();
        if (run && !spin.isStarted()) {
            spin.start();
        } else if (!run && spin.isStarted()) {
            spin.cancel();
        }
    }
}
