// Stand-in for the Hyphenate (Easemob) SDK's EMChatManager: sent messages reach EMPeer.received.
package com.hyphenate.chat;

public class EMChatManager {

    public void loadAllConversations() {
    }

    public void sendMessage(EMMessage message) {
        EMPeer.received.add(message);
    }
}
