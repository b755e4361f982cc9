package com.valletia.professor;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.Utils;
import com.hss01248.dialog.StyledDialog;
import com.lzy.okgo.OkGo;
import com.valletia.common.app.AppContext;
import com.valletia.common.utils.ContextUtils;
import com.valletia.professor.call.EasemobHelper;

/**
 * The application: starts what the rest of the code expects to be running.
 */
public class MyApplication extends AppContext {

    private static MyApplication instance;

    /**
     * Set on sign-out.
     */
    public static boolean isInitialized;

    /**
     * The signed-in doctor's avatar URL.
     */
    public static String currentUserId;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ContextUtils.setContext(this);
        Utils.init(this);
        OkGo.getInstance().init(this);
        StyledDialog.init(this);
        JPushInterface.init(this);
        EasemobHelper.init();
    }
}
