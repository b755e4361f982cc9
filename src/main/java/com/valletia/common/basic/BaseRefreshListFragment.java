/*
 * Fragment counterpart of the refresh list activity, built on BaseStateFragment's state views.
 * getLayoutId gives the layout the base inflates, and initViews binds the list and its refresh and
 * load-more listeners. initData, run later from onActivityCreated, sets the adapter, shows
 * loading, runs setupListView and calls refresh. Subclasses implement loadData and pass results to
 * handleResult or handleResultWithMessage, which end the matching indicator and then replace the
 * list or append to it.
 */
package com.valletia.common.basic;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.EndlessListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.valletia.common.adapter.ItemAdapter;
import com.valletia.professor.R;

import java.util.List;

/**
 * 分页刷新
 */
public abstract class BaseRefreshListFragment<I> extends BaseStateFragment implements AdapterView.OnItemClickListener {
    private PullToRefreshEndlessListView refreshListView;
    private ItemAdapter<I> adapter;

    /**
     * Starts at 1 here, unlike the activity base's 0; only subclasses change it.
     */
    protected int pageNum = 1;

    protected RefreshListConfig getListConfig() {
        return null;
    }


    @Override
    public void onRetry() {
        refresh();
    }

    @Override
    protected void initViews(View view) {

        // The config must give the same ids here as in getLayoutId, since that layout was already
        // inflated before this runs.
        if (getListConfig() == null) {
            bindListView(view, R.id.comm_refresh_listView);
        } else {
            bindListView(view, getListConfig().getListViewId());
            getListConfig().onViewBound(view);
        }
    }

    @Override
    protected void initData() {

        adapter = createAdapter();

        if (adapter != null) {
            refreshListView.setAdapter(adapter);
        }
        // Loading shows before the first refresh, so the content stays hidden until showResult
        // picks content or empty.
        showLoading();
        setupListView();

        refresh();

    }

    /**
     * Hook run after the adapter is set and before the first load; empty by default.
     */
    protected void setupListView() {
    }

    @Override
    protected int getLayoutId() {
        return getListConfig() == null ? R.layout.comm_refresh_list : getListConfig().getLayoutId();
    }

    /**
     * 绑定ListView
     */
    private void bindListView(View view, int listViewId) {
        refreshListView = (PullToRefreshEndlessListView) view.findViewById(listViewId);
        refreshListView.getRefreshableView().setLoadingListener(new EndlessListView.PullLoadingListViewListener() {
            @Override
            public void onLoading() {
                // 加载更多
                loadMore();
            }
        });
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<EndlessListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<EndlessListView> refreshView) {
                // 刷新
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                refreshListView.getRefreshableView().resetAllLoadingComplete();
                refresh();
            }
        });
        refreshListView.setOnItemClickListener(this);
    }

    /**
     * 获取列表视图
     */
    public PullToRefreshEndlessListView getListView() {
        return refreshListView;
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        loadData(true);
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        loadData(false);
    }

    /**
     * 加载数据
     */
    protected abstract void loadData(boolean isRefresh);

    /**
     * 添加一组数据
     */
    protected void appendItems(List<I> items) {
        if (items != null) {
            adapter.addItems(items);
        }
    }

    /**
     * 创建适配器
     */
    protected abstract ItemAdapter<I> createAdapter();

    /**
     * 展示请求结果
     */
    protected void showResult(List<I> items, String message) {
        refreshListView.onRefreshComplete();
        if (items == null || items.size() == 0) {
            // Unlike the activity base, an empty result also clears old items, so a refresh that
            // returns nothing leaves no stale rows behind the empty view.
            adapter.clearItems();
            if (TextUtils.isEmpty(message)) {
                showEmpty();
            } else {
                showEmptyMessage(message);
            }
        } else {
            adapter.setItems(items);
            showContent();
        }
    }

    /**
     * 展示结果
     */
    protected void handleResult(List<I> items, boolean isRefresh) {
        // Example: a load-more returning an empty list ends the footer and appends nothing,
        // leaving the content shown; a refresh returning the same list shows the empty state
        // instead.
        if (isRefresh) {
            refreshListView.onRefreshComplete();
        } else {
            refreshListView.getRefreshableView().loadingCompleted();
        }
        // For a refresh, showResult calls onRefreshComplete a second time.
        if (isRefresh) {
            showResult(items, null);
        } else {
            appendItems(items);
        }
    }

    /**
     * 展示结果
     */
    protected void handleResultWithMessage(List<I> items, boolean isRefresh, String message) {
        // Same as handleResult, except that a refresh with no items shows message in the empty
        // view when message is not empty.
        if (isRefresh) {
            refreshListView.onRefreshComplete();
        } else {
            refreshListView.getRefreshableView().loadingCompleted();
        }
        if (isRefresh) {
            showResult(items, message);
        } else {
            appendItems(items);
        }
    }

}
