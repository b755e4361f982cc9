package com.valletia.professor.im.ui;

import android.content.Context;
import android.text.TextUtils;

import com.valletia.professor.common.config.AppConfig;
import com.valletia.professor.im.common.ChatLauncher;
import com.valletia.professor.im.common.utils.ImPreferences;
import com.valletia.professor.im.common.utils.ImSettingKey;
import com.valletia.professor.im.common.utils.LogUtil;
import com.valletia.professor.im.core.ClientUser;
import com.valletia.professor.im.core.ImCore;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;

import java.io.InvalidClassException;

/**
 * Whether the chat session of the signed-in doctor is active; sign-out turns it off.
 * <p>
 * init and login start the SDK (ECDevice.initial) and sign in with the doctor's account
 * (ChatLauncher's client user, else the saved one). The SDK reports the outcome to the connect
 * listener here first, then broadcasts it (com.yuntongxun.Intent_Action_SDK_CONNECT, int extra
 * "error", 200 = signed in) to the screens, which read getConnectState().
 */
public class ChatSessionHelper {

    private static final String TAG = "ChatSessionHelper";

    /**
     * The SDK's error when the account signs in on another device.
     */
    private static final int ERROR_KICKED_OFF = 175004;

    private static boolean active;
    private static boolean initialized;
    private static boolean kickedOff;
    private static ECDevice.ECConnectState connectState = ECDevice.ECConnectState.CONNECT_FAILED;

    private static final ECDevice.OnECDeviceConnectListener connectListener =
            new ECDevice.OnECDeviceConnectListener() {
                @Override
                public void onConnectState(ECDevice.ECConnectState state, ECError error) {
                    connectState = state;
                    if (state == ECDevice.ECConnectState.CONNECT_SUCCESS) {
                        kickedOff = false;
                    } else if (state == ECDevice.ECConnectState.CONNECT_FAILED
                            && error != null && error.errorCode == ERROR_KICKED_OFF) {
                        kickedOff = true;
                    }
                }
            };

    /**
     * Sign-out (false): leaves the SDK, forgets the conversations and the saved account.
     */
    public static void setActive(boolean isActive) {
        active = isActive;
        if (!isActive) {
            ImCore.getInstance().stop();
            ImPreferences.getSharedPreferences().edit()
                    .remove(ImSettingKey.SETTINGS_REGIST_AUTO.getId()).apply();
        }
    }

    /**
     * Keeps the signed-in doctor's chat account (every sign-in path): the saved account is what
     * MainActivity signs in with, and without it MainActivity leaves for sign-in. An existing
     * client user is reused with only its id replaced.
     */
    public static void saveAccount(String doctorId) {
        ClientUser clientUser = ChatLauncher.getClientUser();
        if (clientUser == null) {
            clientUser = new ClientUser(doctorId);
        } else {
            clientUser.setUserId(doctorId);
        }
        clientUser.setAppKey(AppConfig.appKey);
        clientUser.setAppSecret(AppConfig.appSecret);
        clientUser.setLoginAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
        ChatLauncher.setClientUser(clientUser);
        try {
            ImPreferences.save(ImSettingKey.SETTINGS_REGIST_AUTO, clientUser.toString(), true);
        } catch (InvalidClassException e) {
            LogUtil.e(TAG, "saveAccount: " + e);
        }
    }

    public static void init(Context context) {
        init(context, ECInitParams.LoginMode.AUTO);
    }

    public static void init(Context context, final ECInitParams.LoginMode mode) {
        active = true;
        ECDevice.setOnDeviceConnectListener(connectListener);
        if (ECDevice.isInitialized()) {
            initialized = true;
            login(mode);
            return;
        }
        ECDevice.initial(context, new ECDevice.InitListener() {
            @Override
            public void onInitialized() {
                initialized = true;
                login(mode);
            }

            @Override
            public void onError(Exception exception) {
                LogUtil.e(TAG, "initial failed: " + exception);
                connectState = ECDevice.ECConnectState.CONNECT_FAILED;
            }
        });
    }

    public static void login(Context context, ECInitParams.LoginMode mode) {
        init(context, mode);
    }

    private static void login(ECInitParams.LoginMode mode) {
        ClientUser user = ChatLauncher.getClientUser();
        if (user == null) {
            String saved = ImPreferences.getSharedPreferences().getString(
                    ImSettingKey.SETTINGS_REGIST_AUTO.getId(), "");
            if (TextUtils.isEmpty(saved)) {
                LogUtil.e(TAG, "no account to sign in with");
                return;
            }
            user = new ClientUser("").from(saved);
            ChatLauncher.setClientUser(user);
        }
        ECInitParams params = ECInitParams.createParams();
        params.setUserid(user.getUserId());
        params.setAppKey(user.getAppKey());
        params.setToken(user.getAppSecret());
        params.setAuthType(user.getLoginAuthType());
        params.setMode(mode);
        ECDevice.login(params);
    }

    /**
     * Called by ImCore.stop: the SDK is left.
     */
    public static void onStopped() {
        initialized = false;
        kickedOff = false;
        connectState = ECDevice.ECConnectState.CONNECT_FAILED;
    }

    public static boolean isInitialized() {
        return initialized && ECDevice.isInitialized();
    }

    public static ECDevice.ECConnectState getConnectState() {
        return connectState;
    }

    public static boolean isKickedOff() {
        return kickedOff;
    }

    /**
     * The SDK's notice of a newer app version; the app checks its own updates (SettingActivity),
     * so it is only logged.
     */
    public static void onSoftVersion(String version, String url, boolean force) {
        LogUtil.i(TAG, "soft version " + version + " " + url + " force " + force);
    }
}
