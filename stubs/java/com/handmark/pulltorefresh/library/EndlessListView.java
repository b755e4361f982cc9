// Stand-in for the PullToRefresh fork's EndlessListView: a ListView whose footer loads more when scrolled to the end or tapped.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

public class EndlessListView extends ListView {

    public interface PullLoadingListViewListener {
        void onLoading();
    }

    private final TextView mFooter;
    private PullLoadingListViewListener mLoadingListener;
    private AbsListView.OnScrollListener mCustomScrollListener;
    private boolean mLoading;
    private boolean mAllLoaded;
    private boolean mHasData;

    public EndlessListView(Context context) {
        this(context, null);
    }

    public EndlessListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mFooter.setPadding(pad, pad, pad, pad);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoading();
            }
        });
        // A ListView keeps a GONE row's height, so the footer hides inside a box that then wraps to nothing.
        FrameLayout box = new FrameLayout(context);
        box.addView(mFooter, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(box, null, false);
        updateFooter();
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 2) {
                    startLoading();
                }
                if (mCustomScrollListener != null) {
                    mCustomScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                final boolean hasData = total > getHeaderViewsCount() + getFooterViewsCount();
                if (hasData != mHasData) {
                    // Called during layout: change the footer afterwards.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mHasData = hasData;
                            updateFooter();
                        }
                    });
                }
                if (mCustomScrollListener != null) {
                    mCustomScrollListener.onScroll(view, first, visible, total);
                }
            }
        });
    }

    public void setLoadingListener(PullLoadingListViewListener listener) {
        mLoadingListener = listener;
        updateFooter();
    }

    public void setCustomOnScrollListener(AbsListView.OnScrollListener listener) {
        mCustomScrollListener = listener;
    }

    /** The page asked for has arrived: the footer may load again. */
    public void loadingCompleted() {
        mLoading = false;
        updateFooter();
    }

    /** Every page has arrived: no more loading until resetAllLoadingComplete. */
    public void allLoadingComplete() {
        mLoading = false;
        mAllLoaded = true;
        updateFooter();
    }

    public void resetAllLoadingComplete() {
        mAllLoaded = false;
        updateFooter();
    }

    private void startLoading() {
        if (mLoadingListener == null || mLoading || mAllLoaded || !mHasData) {
            return;
        }
        mLoading = true;
        updateFooter();
        mLoadingListener.onLoading();
    }

    private void updateFooter() {
        mFooter.setVisibility(mLoadingListener != null && mHasData ? VISIBLE : GONE);
        mFooter.setText(mLoading ? "正在加载..." : mAllLoaded ? "已全部加载" : "点击加载更多");
    }
}
