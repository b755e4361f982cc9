/*
 * Base activity for a pull-to-refresh list with endless loading. onCreate picks the default layout
 * or the one from getListConfig, binds the list's refresh and load-more listeners, sets the
 * subclass's adapter and calls refresh at once. Both gestures and onRetry go through loadData with
 * a flag: true for refresh, false for more. Subclasses answer with showResult for a full page or
 * appendItems for the next one.
 */
package com.valletia.common.basic;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.EndlessListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshEndlessListView;
import com.valletia.common.adapter.ItemAdapter;
import com.valletia.common.utils.ContextUtils;
import com.valletia.professor.R;

import java.util.List;

/**
 * List基类（可刷新）
 */
public abstract class BaseRefreshListActivity<I> extends BaseActivity implements AdapterView.OnItemClickListener {

    private PullToRefreshEndlessListView listView;
    private ItemAdapter<I> adapter;

    /**
     * Page counter for subclasses; it starts at 0 here but at 1 in the fragment base, and this
     * class never changes it.
     */
    protected int pageNum = 0;

    protected RefreshListConfig getListConfig() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getListConfig is called up to four times here, so an override should return the same
        // config on each call.
        if (getListConfig() == null) {
            setContentView(R.layout.comm_refresh_list);
            initListView(R.id.comm_refresh_listView);
        } else {
            setContentView(getListConfig().getLayoutId());
            initListView(getListConfig().getListViewId());
            getListConfig().onReady();
        }

        adapter = createAdapter();

        // appendItems and showResult use the adapter without a check, so createAdapter must return
        // one if items will ever be shown.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }

        refresh();
    }

    private void initListView(int listViewId) {
        listView = (PullToRefreshEndlessListView) findViewById(listViewId);
        listView.getRefreshableView().setLoadingListener(new EndlessListView.PullLoadingListViewListener() {
            @Override
            public void onLoading() {
                // 加载更多
                loadMore();
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<EndlessListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<EndlessListView> refreshView) {
                // 刷新
                String label = DateUtils.formatDateTime(ContextUtils.getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Resets the endless list's loading-complete state so load-more can trigger again
                // for the new first page.
                listView.getRefreshableView().resetAllLoadingComplete();
                refresh();
            }
        });

        listView.setOnItemClickListener(this);
    }

    /**
     * 刷新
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
     * 添加List
     */
    protected void appendItems(List<I> items) {
        if (items != null) {
            adapter.addItems(items);
        }
    }

    /**
     * 展示结果
     */
    protected void showItems(List<I> items) {
        showResult(items, null);
    }

    /**
     * 展示结果
     */
    protected void showResult(List<I> items, String emptyMsg) {
        // Ends the pull animation first, whatever the result.
        listView.onRefreshComplete();

        // On a null or empty list the adapter keeps its old items and only the empty state shows;
        // a non-empty emptyMsg replaces the default empty text.
        if (items == null || items.size() == 0) {
            if (TextUtils.isEmpty(emptyMsg))
                showEmpty();
            else
                showEmptyMessage(emptyMsg);
        } else {
            // Marks the footer's loading as done before all items are replaced.
            listView.getRefreshableView().loadingCompleted();
            adapter.setItems(items);
            showContent();
        }
    }

    /**
     * 重新加载数据
     */
    @Override
    public void onRetry() {
        refresh();
    }

    protected abstract ItemAdapter<I> createAdapter();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 获取ListView
     */
    public PullToRefreshEndlessListView getListView() {
        return listView;
    }
}
