package com.valletia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valletia.professor.R;

/**
 * Shows one of four states over the same area: the content (the child added by the page), or the
 * loading, error or empty view, which come from the layouts comm_loadingview, comm_errorview and
 * comm_emptyview. Starts in CONTENT.
 */
public class MultiStateView extends FrameLayout {

    public enum ViewState {
        CONTENT, LOADING, ERROR, EMPTY
    }

    private View contentView;
    private View loadingView;
    private View errorView;
    private View emptyView;
    private ViewState viewState = ViewState.CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        loadingView = inflater.inflate(R.layout.comm_loadingview, this, false);
        errorView = inflater.inflate(R.layout.comm_errorview, this, false);
        emptyView = inflater.inflate(R.layout.comm_emptyview, this, false);
        super.addView(loadingView, -1, loadingView.getLayoutParams());
        super.addView(errorView, -1, errorView.getLayoutParams());
        super.addView(emptyView, -1, emptyView.getLayoutParams());
        applyState();
    }

    /**
     * Every addView overload ends here: a child that is not a state view becomes the content,
     * replacing any content added before.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child != loadingView && child != errorView && child != emptyView) {
            if (contentView != null && contentView != child) {
                removeView(contentView);
            }
            contentView = child;
        }
        super.addView(child, index, params);
        applyState();
    }

    public View getView(ViewState state) {
        switch (state) {
            case LOADING:
                return loadingView;
            case ERROR:
                return errorView;
            case EMPTY:
                return emptyView;
            default:
                return contentView;
        }
    }

    public void setViewState(ViewState state) {
        if (state != null && state != viewState) {
            viewState = state;
            applyState();
        }
    }

    private void applyState() {
        show(contentView, viewState == ViewState.CONTENT);
        show(loadingView, viewState == ViewState.LOADING);
        show(errorView, viewState == ViewState.ERROR);
        show(emptyView, viewState == ViewState.EMPTY);
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
