package com.valletia.professor.im.core;

import com.valletia.professor.im.observer.MessageManager;
import com.valletia.professor.im.storage.UserInfoStore;
import com.valletia.professor.im.ui.ChatSessionHelper;
import com.yuntongxun.ecsdk.ECDevice;

/**
 * Stops the IM: signs out of the SDK and forgets the connection, the conversations and
 * the patients' profiles.
 */
public class ImCore {

    private static final ImCore instance = new ImCore();

    public static ImCore getInstance() {
        return instance;
    }

    public void stop() {
        ECDevice.setOnDeviceConnectListener(null);
        if (ECDevice.isInitialized()) {
            ECDevice.logout(null);
        }
        ChatSessionHelper.onStopped();
        MessageManager.clear();
        UserInfoStore.clear();
    }
}
