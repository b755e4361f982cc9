// Stand-in for the Yuntongxun ECSDK's ECChatManager: sent messages reach ECPeer.sent.
package com.yuntongxun.ecsdk;

import java.util.UUID;

public class ECChatManager {

    public interface OnGetSessionsOfTopListener {
        void onGetSessionsOfTopResult(ECError error, String[] sessionIds);
    }

    public interface OnSendMessageListener {
        void onSendMessageComplete(ECError error, ECMessage message);

        void onProgress(String msgId, int totalByte, int progressByte);
    }

    /** No session is pinned on the service side. */
    public void getSessionsOfTop(final OnGetSessionsOfTopListener listener) {
        ECDevice.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetSessionsOfTopResult(new ECError(200, ""), new String[0]);
            }
        }, 0);
    }

    /** Succeeds while signed in (the peer receives it), else fails with 171139 (no connection). */
    public ECMessage sendMessage(final ECMessage message, final OnSendMessageListener listener) {
        message.setMsgId(UUID.randomUUID().toString());
        message.setForm(ECDevice.userId);
        final boolean ok = ECDevice.isConnected();
        if (ok) {
            ECPeer.sent.add(message);
        }
        ECDevice.post(new Runnable() {
            @Override
            public void run() {
                message.setMsgStatus(ok ? ECMessage.MessageStatus.SUCCESS : ECMessage.MessageStatus.FAILED);
                if (listener != null) {
                    listener.onSendMessageComplete(new ECError(ok ? 200 : 171139, ""), message);
                }
            }
        }, 100);
        return message;
    }
}
