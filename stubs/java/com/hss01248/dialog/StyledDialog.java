// Stand-in for DialogUtil's StyledDialog: builds loading, alert and custom dialogs on the foreground Activity.
package com.hss01248.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hss01248.dialog.adapter.SuperLvHolder;
import com.hss01248.dialog.interfaces.MyDialogListener;

import java.lang.ref.WeakReference;

public class StyledDialog {

    private static WeakReference<Activity> current;
    private static Application registered;
    static Dialog loading;
    static TextView loadingText;
    static Dialog last;

    /** Tracks the foreground Activity so that builders without a context can show on it. */
    public static void init(Context context) {
        if (context instanceof Activity) {
            current = new WeakReference<>((Activity) context);
        }
        Context app = context.getApplicationContext();
        if (registered != app && app instanceof Application) {
            registered = (Application) app;
            ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity a, Bundle b) { current = new WeakReference<>(a); }
                public void onActivityStarted(Activity a) { }
                public void onActivityResumed(Activity a) { current = new WeakReference<>(a); }
                public void onActivityPaused(Activity a) { }
                public void onActivityStopped(Activity a) { }
                public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                public void onActivityDestroyed(Activity a) {
                    if (loading != null && loading.getOwnerActivity() == a) {
                        dismissLoading();
                    }
                    if (last != null && last.getOwnerActivity() == a) {
                        dismiss();
                    }
                    if (current != null && current.get() == a) {
                        current = null;
                    }
                }
            });
        }
    }

    /** The Activity behind a context, else the tracked foreground one; null when none is usable. */
    static Activity activity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        Activity a = context instanceof Activity ? (Activity) context : current == null ? null : current.get();
        return a == null || a.isFinishing() || a.isDestroyed() ? null : a;
    }

    public static ConfigBean buildLoading() {
        return buildLoading("加载中...");
    }

    public static ConfigBean buildLoading(CharSequence msg) {
        ConfigBean bean = new ConfigBean(ConfigBean.LOADING, null);
        bean.msg = msg;
        return bean;
    }

    public static ConfigBean buildIosAlert(CharSequence title, CharSequence msg, MyDialogListener listener) {
        ConfigBean bean = new ConfigBean(ConfigBean.ALERT, null);
        bean.title = title;
        bean.msg = msg;
        bean.listener = listener;
        return bean;
    }

    public static ConfigBean buildCustom(View view, int gravity) {
        ConfigBean bean = new ConfigBean(ConfigBean.CUSTOM, view.getContext());
        bean.view = view;
        bean.gravity = gravity;
        return bean;
    }

    public static ConfigBean buildCustom(SuperLvHolder holder) {
        return buildCustom(holder.rootView, android.view.Gravity.CENTER);
    }

    public static void updateLoadingMsg(String msg) {
        if (loadingText != null) {
            loadingText.setText(msg);
        }
    }

    public static void dismissLoading() {
        close(loading);
        loading = null;
        loadingText = null;
    }

    /** Dismisses the last alert or custom dialog shown. */
    public static void dismiss() {
        close(last);
        last = null;
    }

    private static void close(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (RuntimeException e) {
            // its window is already gone with its Activity
        }
    }
}
