// Stand-in for the Yuntongxun ECSDK's ECDevice: initialisation, sign-in and connection state in memory.
package com.yuntongxun.ecsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Results reach the listeners on the main looper; each connect result also goes out as the
 * broadcast the screens listen for (ACTION_SDK_CONNECT with int extra "error").
 */
public class ECDevice {

    public enum ECConnectState {
        CONNECTING, CONNECT_SUCCESS, CONNECT_FAILED
    }

    public interface InitListener {
        void onInitialized();

        void onError(Exception exception);
    }

    public interface OnECDeviceConnectListener {
        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    /** Sent after each connect result, with int extra "error" (200 = signed in). */
    public static final String ACTION_SDK_CONNECT = "com.yuntongxun.Intent_Action_SDK_CONNECT";
    /** Sent when the account is signed in elsewhere (ECPeer.kickOff). */
    public static final String ACTION_KICK_OFF = "com.yuntongxun.Intent_ACTION_KICK_OFF";

    static Context context;
    static String userId;
    static ECConnectState state = ECConnectState.CONNECT_FAILED;
    private static boolean initialized;
    private static OnECDeviceConnectListener connectListener;
    private static final ECChatManager chatManager = new ECChatManager();
    static final ECVoIPCallManager voipCallManager = new ECVoIPCallManager();
    private static final ECVoIPSetupManager voipSetupManager = new ECVoIPSetupManager();

    public static void initial(Context ctx, final InitListener listener) {
        context = ctx.getApplicationContext();
        initialized = true;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitialized();
            }
        }, 0);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void unInitial() {
        initialized = false;
        userId = null;
        state = ECConnectState.CONNECT_FAILED;
    }

    public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
        connectListener = listener;
    }

    /** Any app key and token are accepted; only a missing user id fails (error -1). */
    public static void login(ECInitParams params) {
        final String id = params.getUserid();
        post(new Runnable() {
            @Override
            public void run() {
                connected(ECConnectState.CONNECTING, 100, null);
            }
        }, 100);
        post(new Runnable() {
            @Override
            public void run() {
                userId = id == null || id.isEmpty() ? null : id;
                connected(userId == null ? ECConnectState.CONNECT_FAILED : ECConnectState.CONNECT_SUCCESS,
                        userId == null ? -1 : 200, ACTION_SDK_CONNECT);
            }
        }, 300);
    }

    public static void logout(final OnLogoutListener listener) {
        userId = null;
        state = ECConnectState.CONNECT_FAILED;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLogout();
                }
            }
        }, 0);
    }

    public static ECChatManager getECChatManager() {
        return initialized ? chatManager : null;
    }

    public static ECVoIPCallManager getECVoIPCallManager() {
        return initialized ? voipCallManager : null;
    }

    public static ECVoIPSetupManager getECVoIPSetupManager() {
        return initialized ? voipSetupManager : null;
    }

    static boolean isConnected() {
        return initialized && state == ECConnectState.CONNECT_SUCCESS;
    }

    /** Tells the connect listener, then broadcasts the action (if any) with the code as "error". */
    static void connected(ECConnectState newState, int code, String action) {
        state = newState;
        if (connectListener != null) {
            connectListener.onConnectState(newState, new ECError(code, ""));
        }
        if (action != null && context != null) {
            context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()).putExtra("error", code));
        }
    }

    static void post(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
