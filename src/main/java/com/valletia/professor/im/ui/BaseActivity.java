/*
 * Base class for screens that sets up the window, binds views and runs subclass initialization in
 * a fixed order. onCreate may first switch to full screen. When the subclass supplies a layout id,
 * it sets the content, binds Butter Knife views, then calls initData before initViews. onPause
 * hides the keyboard, and onDestroy unbinds the views, unregisters the receiver and sets the
 * destroyed flag. That flag backs isDestroyed on API levels that lack it.
 */
package com.valletia.professor.im.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valletia.professor.R;

public abstract class BaseActivity extends AppCompatActivity {
    protected static final String TAG = BaseActivity.class.getSimpleName();

    private Unbinder unbinder;
    public ActivityReceiver receiver;
    public Context context;

    protected boolean destroyed = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs ahead of
        // super.onCreate and setContentView.
        if (isFullScreen()) {        //去掉标题栏并全屏
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        // A layout id of -1 skips everything below, leaving context null, no views bound and
        // neither init method called.
        if (getLayoutId() != -1) {
            context = this;
            setContentView(getLayoutId());
            // Binding comes before initData and initViews so the subclass sees its bound fields
            // populated.
            unbinder = ButterKnife.bind(this);
            initData(savedInstanceState);
            initViews();
            destroyed = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideSoftInput();
    }

    /**
     * Uses the focused view's window token; with no focused view, or a view not yet attached to a
     * window, nothing is hidden.
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View currentFocus = getCurrentFocus();
            if (currentFocus != null && currentFocus.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }

    /**
     * 初始化数据
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 初始化View
     */
    protected abstract void initViews();

    /**
     * 指定要加载的布局id，返回-1时不加载布局
     */
    protected abstract int getLayoutId();

    /**
     * 判断当前Activity是不是全屏的
     */
    public boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is null when onCreate skipped binding because of a -1 layout id.
        if (unbinder != null)
            unbinder.unbind();
        context = null;
        if (receiver != null)
            unregisterReceiver(receiver);
        destroyed = true;
    }

    /**
     * 系统的方法，用于判断Activity是否销毁
     */
    @Override
    public boolean isDestroyed() {
        // The framework isDestroyed exists only from JELLY_BEAN_MR1, so older levels rely only on
        // the flag set in onDestroy.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? destroyed || super.isDestroyed() : destroyed;
    }

    /**
     * 初始化标题
     *
     * @param titleBar  标题栏
     * @param backable  是否需要图标在导航上
     * @param titleName 标题名称
     */
    public void setupTitleBar(Toolbar titleBar, boolean backable, String titleName) {
        // The title check below runs last and alone sets visibility. For example, backable false
        // with title "A" ends visible with no back icon, and an empty title hides the bar either
        // way.
        if (titleBar != null) {
            if (backable) {
                titleBar.setNavigationIcon(R.drawable.nav_back);//返回图标
                titleBar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseActivity.this.finish();/*结束当前的Activity*/
                    }
                });
            } else {
                titleBar.setVisibility(View.GONE);//将标题栏设置为为隐藏样式
            }
            //判断当然titleName标题名称是否为空 和 null，为空 和 null 的情况均设置为隐藏样式
            if (TextUtils.isEmpty(titleName)) {
                titleBar.setVisibility(View.GONE);
            } else {
                titleBar.setVisibility(View.VISIBLE);
                titleBar.setTitle(titleName);
            }
        }
    }

    protected void onReceiveBroadcast(Context context, Intent intent) {
        /*广播回调--具体使用可在实现类中实现*/
    }

    /**
     * Forwards only intents that have an action to onReceiveBroadcast; the activity field must be
     * assigned before any broadcast arrives.
     */
    private class ActivityReceiver extends BroadcastReceiver {
        BaseActivity activity;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null)
                activity.onReceiveBroadcast(context, intent);
        }
    }

}
