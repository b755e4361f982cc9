// Stand-in for PullToRefresh's PullToRefreshBase: a header above the refreshable view; pulling down past the threshold and releasing refreshes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only PULL_FROM_START exists here, and there is no getMode or setMode; the library's Mode
     * also has DISABLED, PULL_FROM_END, BOTH and MANUAL_REFRESH_ONLY.
     */
    public enum Mode {
        PULL_FROM_START
    }

    /**
     * The library also has MANUAL_REFRESHING, which it uses for setRefreshing(); this stub reports
     * REFRESHING both for a released pull and for a call to setRefreshing.
     */
    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, OVERSCROLLING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    private final T mRefreshableView;
    private final LinearLayout mHeader;
    private final TextView mHint;
    private final TextView mLabel;
    private final int mThreshold;
    private final int mTouchSlop;
    private OnRefreshListener<T> mRefreshListener;
    private OnPullEventListener<T> mPullEventListener;
    private State mState = State.RESET;
    private float mDownY;
    private boolean mDragging;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        mThreshold = (int) (60 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new LinearLayout(context);
        mHeader.setOrientation(VERTICAL);
        mHeader.setGravity(Gravity.CENTER);
        mHint = new TextView(context);
        mLabel = new TextView(context);
        mLabel.setVisibility(GONE);
        mHeader.addView(mHint);
        mHeader.addView(mLabel);
        mHeader.setVisibility(GONE);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its top, so a pull down starts a refresh. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mRefreshListener = listener;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        mPullEventListener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                mLabel.setText(label);
                mLabel.setVisibility(label == null ? GONE : VISIBLE);
            }
        };
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    /** Shows the refreshing header and calls the refresh listener, as a released pull does. */
    public final void setRefreshing() {
        if (mState == State.REFRESHING) {
            return;
        }
        setState(State.REFRESHING, LayoutParams.WRAP_CONTENT);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    public final void onRefreshComplete() {
        if (mState != State.RESET) {
            setState(State.RESET, 0);
        }
    }

    private void setState(State state, int headerHeight) {
        mHeader.getLayoutParams().height = headerHeight;
        mHeader.setVisibility(headerHeight == 0 ? GONE : VISIBLE);
        mHeader.requestLayout();
        mHint.setText(state == State.REFRESHING ? "正在刷新..." : state == State.RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉刷新");
        if (state != mState) {
            mState = state;
            if (mPullEventListener != null) {
                mPullEventListener.onPullEvent(this, state, Mode.PULL_FROM_START);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Here pulling is off until a refresh listener is set, and touches pass through to the
        // list while refreshing; the library decides whether pulling is on from its mode, and by
        // default it intercepts touches during a refresh.
        if (mRefreshListener == null || mState == State.REFRESHING) {
            return false;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
            mDragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging
                && e.getY() - mDownY > mTouchSlop && isReadyForPull()) {
            mDownY = e.getY();
            mDragging = true;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mRefreshListener == null || mState == State.REFRESHING) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getY();
                mDragging = isReadyForPull();
                return mDragging;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    int pull = (int) Math.max(0, (e.getY() - mDownY) / 2);
                    setState(pull >= mThreshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH, pull);
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mState == State.RELEASE_TO_REFRESH && e.getActionMasked() == MotionEvent.ACTION_UP) {
                        setRefreshing();
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                return false;
            default:
                return mDragging;
        }
    }
}
