// Stand-in for Tencent TIM's TIMConversation: sending succeeds on the main looper.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

public class TIMConversation {

    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(msg);
            }
        });
    }
}
