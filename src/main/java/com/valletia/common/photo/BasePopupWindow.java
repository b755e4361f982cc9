/*
 * Builds a popup around a given content view and drives its subclass setup. It keeps the view,
 * that view's context and an optional item list. During construction it runs the subclass hooks in
 * a fixed order: setArguments (only when extra arguments are given), then initViews, initData and
 * initListeners. It also arranges for touches outside the popup to dismiss it. Subclasses look up
 * child views through findViewById, which searches the popup layout.
 */
package com.valletia.common.photo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

public abstract class BasePopupWindow<T> extends PopupWindow {
    protected View contentView;
    protected Context context;
    protected List<T> items;

    public BasePopupWindow(View contentView, int width, int height, boolean focusable, List<T> items) {
        // Passing an empty array means setArguments is skipped for this constructor.
        this(contentView, width, height, focusable, items, new Object[0]);
    }

    public BasePopupWindow(View contentView, int width, int height, boolean focusable, List<T> items, Object... args) {
        super(contentView, width, height, focusable);
        this.contentView = contentView;
        this.context = contentView.getContext();
        // A null list leaves items unset, so subclass hooks must handle a null items field.
        if (items != null) {
            this.items = items;
        }
        if (args != null && args.length > 0) {
            // The hooks run inside the superclass constructor, before subclass field initializers,
            // so values a hook stores in subclass fields can be overwritten by those initializers
            // afterwards.
            setArguments(args);
        }

        // 点击弹窗外部时关闭
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setOutsideTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only outside touches are consumed and dismiss the popup; returning false lets
                // every other event reach the popup's normal handling.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        // initData may rely on views created in initViews, and listeners are attached last, once
        // views and data exist.
        initViews();
        initData();
        initListeners();

    }
    /**
     * contentView is passed to super as the content view, so ids resolve inside the popup layout.
     */
    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    /**
     * 初始化布局和View。
     */
    public abstract void initViews();

    /**
     * 处理参数，所有参数根据参数的顺序自己转换
     * 
     * @param args
     *            参数列表
     */
    protected abstract void setArguments(Object... args);

    /**
     * 初始化数据，在 initViews() 之后调用。
     */
    public abstract void initData();

    /**
     * 初始化事件。
     */
    public abstract void initListeners();
}
