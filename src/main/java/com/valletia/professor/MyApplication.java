package com.valletia.professor;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.Utils;
import com.hss01248.dialog.StyledDialog;
import com.lzy.okgo.OkGo;
import com.valletia.common.app.AppContext;
import com.valletia.common.http.VolleyClient;
import com.valletia.common.service.InitializeService;
import com.valletia.common.utils.ContextUtils;
import com.valletia.professor.call.EasemobHelper;
import com.valletia.professor.working.bean.AppDoctor;

/**
 * The application: starts what the rest of the code expects to be running.
 */
public class MyApplication extends AppContext {

    private static MyApplication instance;

    /**
     * Set on sign-out.
     */
    public static boolean isLoggedOut;

    /**
     * The signed-in doctor's avatar URL.
     */
    public static String userAvatarUrl;

    /**
     * The chat client's version, kept when the main screen sets up the chat session.
     */
    public static int chatClientVersion;

    public static boolean isLogin;

    /**
     * The order of the video consultation under way, and the state of its video screens.
     */
    public static AppDoctor.AppDoctorBean order;
    public static boolean isCloseVideo, isCloseVideo4NoAccept, isCallOut, isAnswerAcitity, isHost, isVideoIng,
            isNeedRefreshOrderList, isScheduleFragmentNeedRefresh;

    private final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * The screen in front, or null when none is.
     */
    public static Activity getRunningActivity() {
        return getRootActivity() != null ? getRootActivity() : getCurrentActivity();
    }

    /**
     * The window parameters of the main screen's floating view.
     */
    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public WindowManager.LayoutParams getMywmParams() {
        return layoutParams;
    }

    /**
     * The video room of the order under way: the same number on both sides of the call.
     */
    public int getRoomId() {
        return order == null || order.getOrderSn() == null ? 0 : order.getOrderSn().hashCode() & 0x7fffffff;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ContextUtils.setContext(this);
        Utils.init(this);
        InitializeService.startInit(this);
        VolleyClient.init();
        OkGo.getInstance().init(this);
        StyledDialog.init(this);
        JPushInterface.init(this);
        EasemobHelper.init();
    }
}
