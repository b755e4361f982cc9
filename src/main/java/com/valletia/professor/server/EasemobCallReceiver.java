/*
 * Handles incoming-call broadcasts from the Hyphenate chat SDK, but only once a user has logged in
 * before. For a video call it reads the current call session's extension string and sets the
 * shared CallActivity role. After a two-second delay it opens ProfessorCallActivity as an incoming
 * call, passing the caller, the extension and a coming-call flag. onReceive stores the context,
 * caller and extension in fields, and the handler reads them when the delayed message arrives.
 */
package com.valletia.professor.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EMLog;
import com.valletia.professor.call.CallActivity;
import com.valletia.professor.call.ProfessorCallActivity;

public class EasemobCallReceiver extends BroadcastReceiver {
    String extra;

    private Context context;
    private String username;
    private String callType;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            return;
        }
        this.context = context;
        username = intent.getStringExtra("from");
        callType = intent.getStringExtra("type");
        if ("video".equals(callType)) {
            //拨打的是视频电话
            extra = EMClient.getInstance().callManager().getCurrentCallSession().getExt();
            Log.e("tag", extra);
            CallActivity.userRole = "专家";
            if ("专家".equals(CallActivity.userRole)) {
                // Message 0 is the only case the handler acts on. The 2000 ms delay elapses before
                // the call screen appears.
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        }
        EMLog.d("CallReceiver", "app received a incoming call");
    }

    /**
     * This Handler gets no Looper argument, so it posts to the looper of the thread that
     * constructs the receiver.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // FLAG_ACTIVITY_NEW_TASK is added because the receiver's context is not an
                // Activity, and starting an activity from such a context needs a new task.
                case 0:
                    //患者发送视频通话,弹出来电界面
                    context.startActivity(new Intent(context, ProfessorCallActivity.class)
                            .putExtra("username", username).putExtra("extra", extra).
                                    putExtra("isComingCall", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
            }
        }
    };

}
