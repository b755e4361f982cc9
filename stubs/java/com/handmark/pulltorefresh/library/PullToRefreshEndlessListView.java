// Stand-in for PullToRefresh's PullToRefreshEndlessListView: pull-to-refresh around an EndlessListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class PullToRefreshEndlessListView extends PullToRefreshBase<EndlessListView> {

    public PullToRefreshEndlessListView(Context context) {
        super(context);
    }

    public PullToRefreshEndlessListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected EndlessListView createRefreshableView(Context context, AttributeSet attrs) {
        EndlessListView listView = new EndlessListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPull() {
        EndlessListView list = getRefreshableView();
        return list.getChildCount() == 0
                || list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
