/*
 * Sets up the Easemob chat and call SDK for the main app process, logs users in, and reacts when
 * the server connection drops. init checks the process name, initializes the SDK with the options
 * from buildOptions, then configureClient sets video-call parameters, adds the connection listener
 * and registers the incoming-call receiver. The static initialized flag makes init safe to call
 * more than once, because later calls return early. When the connection drops,
 * EasemobConnectionListener chooses between a toast, a logout and a re-login through login, based
 * on the error code, network state and app login state.
 */
package com.valletia.professor.call;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;

import com.blankj.utilcode.util.LogUtils;
import com.valletia.common.utils.ToastUtils2;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.util.NetUtils;
import com.valletia.professor.MyApplication;
import com.valletia.professor.server.EasemobCallReceiver;
import com.valletia.professor.user.UserCache;
import com.valletia.professor.user.UserHelper;

import java.util.List;

public class EasemobHelper {

    /**
     * Set only after EMClient.init succeeds; it keeps the SDK from being initialized, and the
     * receiver from being registered, a second time in the same process.
     */
    private static boolean initialized = false;

    /**
     * Created lazily in configureClient and kept for the life of the process.
     */
    private static EasemobCallReceiver callReceiver = null;

    public static void init() {
        // Android names an app's main process after its package, so any other process the app runs
        // in (for example one named "package:service") gets a different name and is skipped.
        String processName = getProcessName(android.os.Process.myPid());
        // 只在主进程中初始化SDK
        if (processName == null || !processName.equalsIgnoreCase(MyApplication.getInstance().getPackageName())) {
            return;
        }
        if (initialized) {
            return;
        }
        // The options must be built before this call, and configureClient runs only after it,
        // because the call manager it uses belongs to the initialized client.
        EMClient.getInstance().init(MyApplication.getInstance(), buildOptions());
        // 标识已初始化
        initialized = true;
        // 配置SDK
        configureClient();
    }

    private static void configureClient() {
        // 调试模式
        EMClient.getInstance().setDebugMode(true);

        EMClient.getInstance().addConnectionListener(new EasemobConnectionListener());
        /**
         * 设置视频参数
         */
        EMClient.getInstance().callManager().getCallOptions().setVideoResolution(1280, 720);
        EMClient.getInstance().callManager().getCallOptions().setMaxVideoFrameRate(30);
        // Fixing the resolution together with the 1280x720 size and the 30 fps cap keeps the SDK
        // from changing the video size during a call.
        EMClient.getInstance().callManager().getCallOptions().enableFixedVideoResolution(true);

        // Asks the SDK to send a push notification when the callee is offline.
        EMClient.getInstance().callManager().getCallOptions().setIsSendPushIfOffline(true);

        // The filter uses the broadcast action the SDK sends for incoming calls, so
        // EasemobCallReceiver only receives call invitations.
        IntentFilter callFilter = new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction());
        if (callReceiver == null) {
            callReceiver = new EasemobCallReceiver();
        }

        //注册通话广播接收者
        MyApplication.getInstance().registerReceiver(callReceiver, callFilter);
    }

    private static EMOptions buildOptions() {

        EMOptions options = new EMOptions();

        // appKey
        String appKey = "YOUR_EASEMOB_APP_KEY";
        // Because options enable auto login, the SDK can restore the last session after init
        // without calling login again.
        options.setAppKey(appKey);

        // 支持自动登录
        options.setAutoLogin(true);

        // 开启消息回执
        options.setRequireAck(true);
        // 开启消息送达回执
        options.setRequireDeliveryAck(true);

        // 设置从服务器拉取消息时是否按照服务器时间排序
        options.setSortMessageByServerTime(false);

        // 总是接受邀请
        options.setAcceptInvitationAlways(true);
        // 不自动接受群邀请
        options.setAutoAcceptGroupInvitation(false);

        options.setDeleteMessagesAsExitGroup(false);
        // 允许聊天室群主离开
        options.allowChatroomOwnerLeave(true);
        return options;
    }

    /**
     * Looks through the running app processes for the given pid and returns that process's name.
     */
    private static String getProcessName(int pid) {
        ActivityManager activityManager = (ActivityManager) MyApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            try {
                if (info.pid == pid) {
                    return info.processName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Null when no process matches, which makes init skip SDK setup.
        return null;
    }

    /**
     * Logs in with the given account id and a fixed password; on success it loads stored
     * conversations into memory, and on failure it only writes a log line.
     */
    public static void login(String id) {
        EMClient.getInstance().login(id, "YOUR_EASEMOB_PASSWORD", new EMCallBack() {
            @Override
            public void onSuccess() {
                // 加载所有的会话到内存
                EMClient.getInstance().chatManager().loadAllConversations();
                LogUtils.d("easemob", "登录聊天服务器成功！");
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.d("easemob", "登录聊天服务器失败！");
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }
    /**
     * Same login as login, but the caller's callback gets the result, and conversations are not
     * loaded here.
     */
    public static void loginWithCallback(String id, EMCallBack emCallBack) {
        EMClient.getInstance().login(id, "YOUR_EASEMOB_PASSWORD", emCallBack);
    }

    /**
     * Registered once in configureClient; it runs whenever the SDK loses its connection.
     */
    public static class EasemobConnectionListener implements EMConnectionListener {

        /**
         * connected to the server
         */
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(int error) {
            if (error == 207) {// 帐号已经被移除
                ToastUtils2.show("帐号已经被移除");
            } else if (error == 206) {// 帐号在其他设备登录
                // Signs out the account replaced by another device, with empty callbacks, so the
                // outcome is not checked.
                EMClient.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(int code, String message) {

                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
            } else if (NetUtils.hasNetwork(MyApplication.getInstance())) {
                // 网络可用时重新登录
                if (UserHelper.isLogin()) {
                    // Logs back in only if the app user is still logged in, using the cached phone
                    // number as the chat account id.
                    EasemobHelper.login(UserCache.getPhone());
                }
            } else {
                ToastUtils2.show("当前网络不可用，请检查网络设置");
            }
        }
    }

    /**
     * True if this client has never logged in or is not connected now; it is false only when both
     * are fine.
     */
    public static boolean isDisconnected() {
        return !EMClient.getInstance().isLoggedInBefore() || !EMClient.getInstance().isConnected();
    }
}
