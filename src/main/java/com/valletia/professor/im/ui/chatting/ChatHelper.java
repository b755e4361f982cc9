package com.valletia.professor.im.ui.chatting;

import com.valletia.professor.im.common.ChatLauncher;
import com.valletia.professor.im.common.utils.LogUtil;
import com.valletia.professor.im.observer.MessageManager;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

/**
 * Takes the messages the SDK delivers (through YuntxNotifyReceiver) into MessageManager, and sends
 * the doctor's texts through ECChatManager.
 */
public class ChatHelper {

    private static final String TAG = "ChatHelper";

    private static final ChatHelper instance = new ChatHelper();

    private ECChatManager chatManager;

    public static ChatHelper getInstance() {
        return instance;
    }

    /**
     * Takes the SDK's chat manager once signed in.
     */
    public void initManager() {
        chatManager = ECDevice.getECChatManager();
    }

    public void OnReceivedMessage(ECMessage message) {
        if (message == null || message.getSessionId() == null) {
            return;
        }
        MessageManager.add(message);
    }

    /**
     * The doctor is in no group; group notices are only logged.
     */
    public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage notice) {
        LogUtil.d(TAG, "group notice " + notice);
    }

    /**
     * Message notices (read receipts, recalls) are not shown; only logged.
     */
    public void onReceiveMessageNotify(ECMessageNotify notify) {
        LogUtil.d(TAG, "message notify " + notify);
    }

    /**
     * Sends a text to the patient of the conversation; it shows at once, as sending, then as sent
     * or failed.
     */
    public void sendText(String sessionId, String text) {
        ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
        message.setForm(ChatLauncher.getUserId());
        message.setTo(sessionId);
        message.setSessionId(sessionId);
        message.setBody(new ECTextMessageBody(text));
        MessageManager.add(message);
        if (chatManager == null) {
            initManager();
        }
        if (chatManager == null) {
            message.setMsgStatus(ECMessage.MessageStatus.FAILED);
            MessageManager.changed(message);
            return;
        }
        chatManager.sendMessage(message, new ECChatManager.OnSendMessageListener() {
            @Override
            public void onSendMessageComplete(ECError error, ECMessage sent) {
                MessageManager.changed(sent);
            }

            @Override
            public void onProgress(String msgId, int totalByte, int progressByte) {
            }
        });
    }

    /**
     * Messages arrive one by one as they are delivered; no batch of offline ones is being taken in.
     */
    public static boolean isSyncOffline() {
        return false;
    }

    /**
     * Marks failed the messages left sending (on the main thread; callers may be on another).
     */
    public static void checkFailedMessages() {
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                MessageManager.failSending();
            }
        });
    }
}
