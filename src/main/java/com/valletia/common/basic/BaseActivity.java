/*
 * Base screen that wraps every layout in a shared frame holding a toolbar and a multi-state view
 * that switches between content, loading, empty and error pages. Each setContentView overload ends
 * in the three-argument one, which builds the frame, wires retry clicks, sets up the toolbar and
 * only then attaches the frame. onCreate must run before any dialog call, since it creates the
 * dialog helper, and it joins the app-wide exit list that onDestroy leaves. The screen also tracks
 * root and current screens in AppContext, sends a push alias through a handler with a retry on
 * timeout, and can listen for kick-off broadcasts.
 */
package com.valletia.common.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.valletia.common.app.AppContext;
import com.valletia.common.dialog.ConfirmDialog;
import com.valletia.common.dialog.ConfirmListener;
import com.valletia.common.statusbar.StatusBarTintManager;
import com.valletia.common.utils.LogUtils2;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.common.utils.ViewUtils;
import com.valletia.common.widget.MultiStateView;
import com.valletia.common.widget.actionbar.AsToolbar;
import com.valletia.common.widget.actionbar.AsToolbarImage;
import com.valletia.common.widget.actionbar.AsToolbarText;
import com.valletia.common.widget.progress.progress.YYKLoadingView;
import com.valletia.professor.R;
import com.valletia.professor.common.config.AppExit;

import java.util.Set;

/**
 * 功能描述：Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * 日志标签
     */
    protected static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Null until setContentView builds the frame, then set to this screen.
     */
    public Context context = null;
    protected AsToolbar toolbar;
    /**
     * Null until setContentView runs, so every state method below throws if called earlier.
     */
    private MultiStateView stateView;
    private TextView errorText,emptyText;
    protected ConfirmDialog dialogHelper;
    private LinearLayout contentLayout;

    /**
     * Created on the first registerActions call and unregistered in onDestroy.
     */
    public ActionReceiver kickOffReceiver;
    /**
     * dialogHelper is created in onCreate, so calling this before onCreate throws.
     */
    public void hideDialog() {
        dialogHelper.dismiss();
    }

    public ConfirmDialog getDialogHelper() {
        return dialogHelper;
    }

    /**
     * 显示确认对话框
     *
     * @param title
     * @param message
     * @param yesText
     * @param noText
     * @param listener
     */
    public void showConfirmDialog(String title, String message, String yesText, String noText,
                                  ConfirmListener listener) {
        dialogHelper.showConfirm(title, message, yesText, noText, listener,this);
    }

    public void showLoadingDialog(boolean isCanceled) {
        dialogHelper.showLoading("加载中",isCanceled, this);
    }

    public void showLoadingDialog() {
        dialogHelper.showLoading("加载中",false, this);
    }



    /**
     * 点击状态按钮
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            showLoading();
            onRetry();
        }
    };
    /**
     * 重试按钮
     */
    public void onRetry() {
    }

    @Override public void setContentView(int layoutResID) {
        // Inflated without a parent, so the layout root's own layout params are dropped and
        // match-parent ones are used instead.
        View view = View.inflate(this, layoutResID, null);
        setContentView(view);
    }

    @Override public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The frame becomes the real content, so the toolbar and state pages appear on every
        // screen, and the passed view goes inside the state view.
        View wrapper = View.inflate(this, R.layout.comm_multistateview, null);
        contentLayout = (LinearLayout) wrapper.findViewById(R.id.common_multistateviewLin);
        contentLayout.setLayoutTransition(ViewUtils.createLayoutTransition());
        toolbar = (AsToolbar) wrapper.findViewById(R.id.common_multiStateView_toolbar);
        stateView = (MultiStateView) wrapper.findViewById(R.id.common_multiStateView_view);
        stateView.getView(MultiStateView.ViewState.ERROR).setOnClickListener(retryListener);
        stateView.getView(MultiStateView.ViewState.EMPTY).setOnClickListener(retryListener);
        errorText= (TextView) stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.common_errorview_fail);
        // Kept so showEmptyMessage can replace the empty page's text.
        emptyText= (TextView) stateView.getView(MultiStateView.ViewState.EMPTY).findViewById(R.id.common_emptyview_tv);

        // A null view still gives the full frame, with nothing on the content page.
        if (view != null) {
            stateView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        context = this;
        // Must come after the lookups above, because it reads the toolbar field.
        setupToolbar();
        // stateView and toolbar each get their own transition instance.
        applyLayoutTransition(stateView);
        applyLayoutTransition(toolbar);
        // params apply to the frame, not to the passed view, which always fills the state view.
        super.setContentView(wrapper, params);
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    public void addHeadView(View view) {
        // Index 0 puts the header before every child already in the content layout.
        contentLayout.addView(view, 0);
    }


    /******************************
     * 设置布局动画 LayoutTransition
     *
     * @param parent
     *****************************/
    private void applyLayoutTransition(ViewGroup parent) {
        parent.setLayoutTransition(ViewUtils.createLayoutTransition());
    }

    /******************************
     * 设置内容页面 action
     *****************************/
    public void showContent() {
        stateView.setViewState(MultiStateView.ViewState.CONTENT);
    }

    /**
     * 显示空白页面；
     */
    public void showEmpty() {
        stateView.setViewState(MultiStateView.ViewState.EMPTY);
    }
    /**
     * 改变空白展示信息
     */
    public void showEmptyMessage(String message) {
        emptyText.setText(message);
        stateView.setViewState(MultiStateView.ViewState.EMPTY);
    }

    public void dismissLoading() {
        showContent();
    }

    public void hideLoading() {
        showContent();
    }

    public void showLoading() {
        // The loading view's animation is started again on each call, before the page switch.
        YYKLoadingView yykLoadingView= (YYKLoadingView) stateView.getView(MultiStateView.ViewState.LOADING).findViewById(R.id.common_loadingview_iv);
        yykLoadingView.startLoading();
        stateView.setViewState(MultiStateView.ViewState.LOADING);
    }


    /*************
     * toolbar
     ********/
    protected void setupToolbar() {
        if (toolbar != null) {
            // The inner Toolbar becomes the support action bar with its own title and up arrow
            // turned off, leaving only the custom areas visible.
            setSupportActionBar(toolbar.getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("");
            toolbar.reset();
            toolbar.init();
            // The left side is filled after reset and init, so the back button added there is not
            // cleared by them.
            initToolbarLeft(toolbar);
        }
    }

    /**
     * The left side of the toolbar: the back button unless a screen puts its own there.
     */
    protected void initToolbarLeft(AsToolbar toolbar) {
        addBackButton(toolbar);
    }

    protected void addBackButton(AsToolbar toolbar) {
        AsToolbarText backButton = new AsToolbarText(BaseActivity.this);
        Drawable drawableLoft = ContextCompat.getDrawable(BaseActivity.this, R.drawable.icon_back);
        backButton.getTextView().setCompoundDrawablesWithIntrinsicBounds(drawableLoft, null, null, null);
        backButton.setText(" 返回");
        bindBackButton(backButton);
        toolbar.getToolbarLeftLin().addView(backButton);
    }

    protected void bindBackButton(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                LogUtils2.debug(TAG, "onClick return ");
                onToolbarBack();
            }
        });
    }

    /**
     * The toolbar's back button; a screen may give it another meaning.
     */
    protected void onToolbarBack() {
        exitPage();
    }

    /**
     * Uses the shared-element exit transition where the platform supports it, and a plain finish
     * otherwise.
     */
    protected void exitPage() {
        ActivityCompat.finishAfterTransition(this);
    }
    /******************************
     * 其他
     ****************************/
    protected void hideToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each created or resumed screen becomes the root and clears the current screen;
        // onTrimMemory moves the root into the current slot when the UI is hidden.
        AppContext.setRootActivity(this);
        AppContext.setCurrentActivity(null);
        // Created here, so dialog calls before onCreate fail; onDestroy dismisses it.
        dialogHelper = new ConfirmDialog();
        // Joined so exitApp can close this screen; onDestroy removes it again.
        AppExit.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext.setRootActivity(this);
        AppContext.setCurrentActivity(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils2.info(TAG, "-----onPause----");
        // Toasts still showing are cancelled once the screen leaves the foreground.
        ToastUtils2.cancel();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog from outliving its screen.
        hideDialog();
        // Runs only after the UI was hidden and the root cleared: if the remembered current screen
        // is of this same class, that entry is cleared. The class is compared, not the instance.
        BaseActivity current = AppContext.getCurrentActivity();
        if (AppContext.getRootActivity() == null && current != null
                && getClass() == current.getClass()) {
            AppContext.setCurrentActivity(null);
        }
        if(kickOffReceiver!=null){
            // unregisterReceiver removes every filter registered for this receiver, so repeated
            // registerActions calls are all undone by this one call.
            unregisterReceiver(kickOffReceiver);
        }
        AppExit.getInstance().removeActivity(this);
    }
    public void setTitleText(String title) {
        setToolbarTitle(title);
    }

    public void setToolbarTitle(String title){
        if(toolbar!=null){
            toolbar.setTitle(title);
        }
    }

    @Override
    public void onBackPressed() {
        // Routed through handleBack, so subclasses change the back key by overriding that method
        // instead.
        handleBack();
    }

    /**
     * The back key; a screen may give it another meaning.
     */
    protected void handleBack() {
        super.onBackPressed();
    }

    protected void exitApp() {
        AppExit.getInstance().exit();
    }

    public Context getContext() {
        return this;
    }

    /**
     * Tints the status bar in the app's colour.
     */
    protected void initStatusBar() {
        StatusBarTintManager tintManager = new StatusBarTintManager(this);
        tintManager.setTintEnabled(true);
        tintManager.setTintColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }

    public BaseActivity getSelf() {
        return this;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // If a subclass turns the up arrow on, it finishes the screen the same way exitPage
            // does; the super call's result is still returned.
            case android.R.id.home:
                ActivityCompat.finishAfterTransition(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 内存不足释放内存
     *
     * @param level
     */
    @Override
    public void onTrimMemory(int level) {
        // Only two levels act: RUNNING_LOW is just logged, while UI_HIDDEN moves the root screen
        // into the current slot and clears the root, which the next onCreate or onResume sets
        // again.
        switch (level) {
            case TRIM_MEMORY_RUNNING_LOW:
                LogUtils2.warn("Mira","TRIM_MEMORY_RUNNING_LOW");
                break;
            case TRIM_MEMORY_UI_HIDDEN:
                LogUtils2.warn("Mira", "TRIM_MEMORY_UI_HIDDEN");
                if(AppContext.getRootActivity()!=null){
                    AppContext.setCurrentActivity(AppContext.getRootActivity());
                }
                AppContext.setRootActivity(null);
                break;
        }
    }


    public AsToolbar getToolbar() {
        return toolbar;
    }

    /**
     * A String becomes a text action and an Integer an image action; any other type, or a missing
     * toolbar, adds nothing. Views use the application context and are appended on the right in
     * call order.
     */
    public void addToolbarAction(Object action,
                              View.OnClickListener listener){
        if(toolbar!=null){
            if(action instanceof String){
                AsToolbarText text=new AsToolbarText(getApplicationContext());
                text.setText(action.toString());
                text.setTextAction(action.toString(),
                        listener);
                toolbar.getToolbarRightLin().addView(text);
            }else if(action instanceof Integer){
                AsToolbarImage image=new AsToolbarImage(getApplicationContext());
                image.setImageAction((int) action,listener);
                toolbar.getToolbarRightLin().addView(image);
            }
        }
    }

    public void setRightText(String text){
        // Assumes the first right-side child is a text action, as added by addToolbarAction with a
        // String; with no child or an image there, this throws.
        AsToolbarText toolbarText= (AsToolbarText)toolbar.getToolbarRightLin().getChildAt(0);
        toolbarText.setText(text);
    }
    /**
     * Bound to the thread that builds the activity, normally the main thread, so alias requests
     * and their retries run there.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1001:
                    Log.d(TAG, "Set alias in handler.");
                    // Message 1001 carries the alias in obj, and tags are passed as null.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, aliasCallback);
                    break;

                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    public void setAlias(String alias) {
        // Null or empty aliases are never sent.
        if(!TextUtils.isEmpty(alias)) {
            handler.sendMessage(handler.obtainMessage(1001, alias));
        }
    }
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            // Code 0 is logged as success; 6002 is treated as a timeout and resends the same alias
            // after 1000 * 60 = 60,000 ms; any other code is only logged.
            switch (code) {
                case 0:
                    logs = "Set tag and alias success" + "alias:" + alias;
                    Log.i(TAG, logs);
                    break;
                case 6002:

                    Log.i(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                    handler.sendMessageDelayed(handler.obtainMessage(1001, alias), 1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }

    };

    /**
     * 注册广播
     */
    protected final void registerActions(String[] kickOffActions) {
        // A null array registers nothing; otherwise the filter holds the fixed kick-off action
        // plus each given one.
        if (kickOffActions != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.yuntongxun.Intent_ACTION_KICK_OFF");
            for (String action : kickOffActions) {
                filter.addAction(action);
            }
            if (kickOffReceiver == null) {
                kickOffReceiver = new ActionReceiver();
            }
            registerReceiver(kickOffReceiver, filter);
        }
    }

    /**
     * Drops null intents and intents without an action, passing the rest to the screen's
     * onReceiveBroadcast.
     */
    private class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            onReceiveBroadcast(context, intent);


        }
    }
    /**
     * Empty by default; screens that call registerActions override it to handle the actions.
     */
    protected void onReceiveBroadcast(Context context, Intent intent){}

}
