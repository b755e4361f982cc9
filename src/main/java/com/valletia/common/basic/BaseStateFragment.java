/*
 * Wraps a subclass layout in a MultiStateView so the fragment can switch between loading, empty,
 * error and content views. onCreateView inflates the wrapper, wires the error and empty views, and
 * adds the layout from getLayoutId or the view from createCustomView. Android then calls
 * onViewCreated, which runs initViews, and onActivityCreated, which runs initData, so subclasses
 * bind views before loading data. The show methods only change the wrapper's state.
 */
package com.valletia.common.basic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletia.common.app.AppContext;
import com.valletia.common.widget.MultiStateView;
import com.valletia.common.widget.progress.progress.YYKLoadingView;
import com.valletia.professor.R;

/**
 * Fragment基类（状态视图管理）
 */
public abstract class BaseStateFragment extends Fragment {


    public static final String TAG = BaseStateFragment.class.getSimpleName();
    /**
     * Set to the hosting activity in onCreateView; null before that.
     */
    public Context context;
    protected MultiStateView multiStateView;

    private LinearLayout rootLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An override of createContentView must return a LinearLayout holding the multi-state view
        // with this id, or the cast and lookups below fail.
        rootLayout = (LinearLayout) createContentView(inflater, container);
        context = getActivity();

        multiStateView = (MultiStateView) rootLayout.findViewById(R.id.common_fragment_multiStateView_view);

        multiStateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                onRetry();
            }
        });
        errorView = (TextView) multiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.common_errorview_fail);
        emptyView = (TextView) multiStateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.common_emptyview_tv);
        // Tapping the error view keeps the retry above (loading, then onRetry); a tap on the empty
        // view calls onErrorClick.
        View.OnClickListener errorClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onErrorClick();
            }
        };
        // An empty message may offer an action (HospitalListFragment's 点击加载全部医院).
        multiStateView.getView(MultiStateView.ViewState.EMPTY).setOnClickListener(errorClick);
        View frgLayout;
        // getLayoutId is called twice here; an id of 0 means the subclass builds its view in
        // createCustomView instead.
        if (getLayoutId() != 0) {
            frgLayout = inflater.inflate(getLayoutId(), container, false);
        } else {
            frgLayout = createCustomView();
        }
        if (frgLayout != null) {
            multiStateView.addView(frgLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // With neither a layout nor a custom view, the fragment just shows the empty state.
            multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
        }
        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }


    protected abstract void initViews(View view);

    protected abstract void initData();


    protected View createCustomView() {
        return null;
    }

    public void onErrorClick() {

    }

    public BaseActivity getBaseActivity() {
        // The host activity must be a BaseActivity for the cast; when detached this falls back to
        // AppContext's root activity, and with neither it returns null.
        return getActivity() != null ? (BaseActivity) getActivity() : (AppContext.getRootActivity() != null ? AppContext.getRootActivity() : null);
    }

    /**
     * 获取LayoutId
     */
    protected abstract int getLayoutId();

    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.comm_multistateview_frag, container, false);
    }

    /**
     * 展示内容
     */
    public void showContent() {
        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
    }

    /**
     * 展示空
     */
    public void showEmpty() {
        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
    }

    private TextView emptyView;

    /**
     * 展示空
     */
    public void showEmptyMessage(String message) {
        // emptyView is only set in onCreateView, so this needs the view to exist; the text stays
        // for later showEmpty calls.
        emptyView.setText(message);
        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
    }

    /**
     * 展示加载中
     */
    public void showLoading() {
        // The check lets showLoading run before onCreateView without effect; each call restarts
        // the loading animation.
        if (multiStateView != null) {
            YYKLoadingView loadingView = (YYKLoadingView) multiStateView.getView(MultiStateView.ViewState.LOADING).findViewById(R.id.common_loadingview_iv);
            loadingView.start();
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }
    }

    /**
     * 展示错误
     */
    private TextView errorView;

    /**
     * Runs after a tap on the error view has switched to loading; a subclass that does not reload
     * here leaves the loading view showing.
     */
    public void onRetry() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again after being hidden, the fragment calls its own onResume so subclasses
        // can refresh there.
        if (!hidden) {
            this.onResume();
        }
    }
}
