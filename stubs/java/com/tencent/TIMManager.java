// Stand-in for Tencent TIM's TIMManager.
package com.tencent;

/**
 * getConversation ignores the type and peer here and hands back a new sender each time, whereas a
 * TIM conversation belongs to that peer.
 */
public class TIMManager {

    private static final TIMManager INSTANCE = new TIMManager();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation();
    }
}
