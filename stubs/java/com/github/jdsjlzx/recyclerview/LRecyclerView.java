// Stand-in for LRecyclerView: a RecyclerView with a pull-to-refresh header and a load-more footer (fires at the end of the list or on a tap).
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {
    final LinearLayout mHeader;
    final LinearLayout mFooter;
    private final ImageView mArrow;
    private final TextView mHeaderText;
    private final TextView mFooterText;
    private final int mThreshold;
    private LRecyclerViewAdapter mWrapAdapter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private View mEmptyView;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMore;
    private String mLoadingHint = "正在加载...";
    private String mNoMoreHint = "已经全部加载完毕";
    private float mLastY = -1;
    private int mPull;

    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            dataChanged();
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            dataChanged();
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            dataChanged();
        }
    };

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mThreshold = (int) (60 * density);
        mHeader = row(context, density);
        mArrow = new ImageView(context);
        mHeader.addView(mArrow);
        mHeaderText = new TextView(context);
        mHeader.addView(mHeaderText);
        mFooter = row(context, density);
        mFooterText = new TextView(context);
        mFooter.addView(mFooterText);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        updateHeader();
        updateFooter();
    }

    private static LinearLayout row(Context context, float density) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        int pad = (int) (12 * density);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.unregisterAdapterDataObserver(mObserver);
        }
        // Any adapter that is not an LRecyclerViewAdapter is wrapped in one here. LRecyclerView
        // itself casts whatever adapter it is given to LRecyclerViewAdapter, so with the real
        // class a plain adapter must be wrapped by the caller.
        mWrapAdapter = adapter == null || adapter instanceof LRecyclerViewAdapter
                ? (LRecyclerViewAdapter) adapter : new LRecyclerViewAdapter(adapter);
        if (mWrapAdapter != null) {
            mWrapAdapter.mOwner = this;
            mWrapAdapter.registerAdapterDataObserver(mObserver);
        }
        super.setAdapter(mWrapAdapter);
        dataChanged();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        updateFooter();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        updateFooter();
    }

    /** One plain header and footer serve every progress style. */
    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        mArrow.setImageResource(resId);
    }

    /** Header colours (resource ids): arrow, hint text, background. */
    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        mArrow.setColorFilter(ContextCompat.getColor(getContext(), indicatorColor));
        mHeaderText.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        mHeader.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    /** Footer colours (resource ids): the footer has no indicator, so the first is not used. */
    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        mFooterText.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        mFooter.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    /** Footer hints: loading, no more data, network error (no caller reaches that state). */
    public void setFooterViewHint(String loading, String noMore, String noNetwork) {
        mLoadingHint = loading;
        mNoMoreHint = noMore;
        updateFooter();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        dataChanged();
    }

    /** Shows the refreshing header and calls the refresh listener, as a pull released past the threshold does. */
    public void refresh() {
        if (mRefreshListener == null || mRefreshing) {
            return;
        }
        mRefreshing = true;
        mPull = 0;
        updateHeader();
        scrollToPosition(0);
        mRefreshListener.onRefresh();
    }

    /** Ends a refresh or a load; a load that brought no rows means no more data. */
    public void refreshComplete(int pageSize) {
        if (mRefreshing) {
            mRefreshing = false;
            mNoMore = false;
        } else if (mLoading) {
            mLoading = false;
            mNoMore = pageSize == 0;
        }
        updateHeader();
        updateFooter();
    }

    private int innerCount() {
        return mWrapAdapter == null ? 0 : mWrapAdapter.getInnerAdapter().getItemCount();
    }

    private void dataChanged() {
        if (mEmptyView != null && mWrapAdapter != null) {
            boolean empty = innerCount() == 0;
            mEmptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
        updateFooter();
    }

    private void updateHeader() {
        mHeader.setVisibility(mRefreshing || mPull > 0 ? VISIBLE : GONE);
        mHeader.getLayoutParams().height = mRefreshing ? ViewGroup.LayoutParams.WRAP_CONTENT : mPull;
        mHeader.requestLayout();
        mArrow.setVisibility(mRefreshing ? GONE : VISIBLE);
        mHeaderText.setText(mRefreshing ? "正在刷新..." : mPull >= mThreshold ? "释放立即刷新" : "下拉刷新");
    }

    private void updateFooter() {
        mFooter.setVisibility(mLoadMoreEnabled && mLoadMoreListener != null && innerCount() > 0 ? VISIBLE : GONE);
        mFooterText.setText(mLoading ? mLoadingHint : mNoMore ? mNoMoreHint : "点击加载更多");
    }

    private void loadMore() {
        if (!mLoadMoreEnabled || mLoadMoreListener == null || mRefreshing || mLoading || mNoMore
                || innerCount() == 0) {
            return;
        }
        mLoading = true;
        updateFooter();
        mLoadMoreListener.onLoadMore();
    }

    private void checkLoadMore() {
        if (getLayoutManager() instanceof LinearLayoutManager && mWrapAdapter != null
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition()
                >= mWrapAdapter.getItemCount() - 2) {
            post(new Runnable() {
                @Override
                public void run() {
                    loadMore();
                }
            });
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    /** The header's box is laid out at the top (canScrollVertically is misled by the header's zero height). */
    private boolean isOnTop() {
        View box = (View) mHeader.getParent();
        return box != null && box.getParent() == this && box.getTop() >= getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                if (mPullRefreshEnabled && mRefreshListener != null && !mRefreshing
                        && isOnTop() && (dy > 0 || mPull > 0)) {
                    mPull = Math.max(0, mPull + (int) (dy / 2));
                    updateHeader();
                    if (mPull > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                boolean handled = super.onTouchEvent(e);
                if (mPull > 0) {
                    boolean go = mPull >= mThreshold && e.getActionMasked() == MotionEvent.ACTION_UP;
                    mPull = 0;
                    updateHeader();
                    if (go) {
                        refresh();
                    }
                }
                return handled;
        }
        return super.onTouchEvent(e);
    }
}
