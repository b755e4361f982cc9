// Stand-in for QBadgeView: a red count drawn over the top-right corner of the view it is bound to (in that view's overlay).
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

public class QBadgeView extends View implements Badge {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private View mTarget;
    private int mNumber;
    private boolean mExact;
    private float mOffsetX;
    private float mOffsetY;

    private final Drawable mBadge = new Drawable() {
        @Override
        public void draw(Canvas canvas) {
            drawBadge(canvas, getBounds().width());
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    };

    public QBadgeView(Context context) {
        super(context);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(11 * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mOffsetX = mOffsetY = mDensity;
    }

    /**
     * Unlike the library, which moves the target into a new container holding the badge view, this
     * stub leaves the view tree as it is and draws through the target's overlay, so this view
     * itself is never added or drawn.
     */
    @Override
    public Badge bindTarget(View targetView) {
        if (mTarget != null) {
            mTarget.getOverlay().remove(mBadge);
        }
        mTarget = targetView;
        mBadge.setBounds(0, 0, targetView.getWidth(), targetView.getHeight());
        targetView.getOverlay().add(mBadge);
        targetView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                if (v == mTarget) {
                    mBadge.setBounds(0, 0, r - l, b - t);
                }
            }
        });
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        mOffsetX = isDpValue ? offsetX * mDensity : offsetX;
        mOffsetY = isDpValue ? offsetY * mDensity : offsetY;
        mBadge.invalidateSelf();
        return this;
    }

    @Override
    public Badge setExactMode(boolean isExact) {
        mExact = isExact;
        mBadge.invalidateSelf();
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        mNumber = badgeNumber;
        mBadge.invalidateSelf();
        return this;
    }

    private void drawBadge(Canvas canvas, int width) {
        if (mNumber == 0) {
            return;
        }
        String text = mNumber < 0 ? "" : !mExact && mNumber > 99 ? "99+" : String.valueOf(mNumber);
        float height = mNumber < 0 ? 8 * mDensity : mPaint.getTextSize() + 6 * mDensity;
        float right = width - mOffsetX;
        RectF box = new RectF(right - Math.max(height, mPaint.measureText(text) + 8 * mDensity), mOffsetY,
                right, mOffsetY + height);
        mPaint.setColor(0xFFE84E40);
        canvas.drawRoundRect(box, height / 2, height / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        canvas.drawText(text, box.centerX(), box.centerY() - (fm.ascent + fm.descent) / 2, mPaint);
    }
}
