/*
 * Bridges the IM SDK's push callbacks into the app. The receiver wraps each incoming message,
 * group notice or message notify in an Intent and starts the nested NotifyService. Each Intent is
 * tagged with an operation code and a message type. The service initializes ChatSessionHelper if
 * needed and routes the parcelable payload to ChatHelper, acting only on the message operation
 * code. Notification clicks reopen MainActivity with the session id, and version notices go to
 * ChatSessionHelper. The extra keys and codes declared in NotifyService are the contract shared by
 * both halves.
 */
package com.valletia.professor.im.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.booter.ECNotifyReceiver;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.valletia.professor.im.common.utils.LogUtil;
import com.valletia.professor.im.ui.chatting.ChatHelper;
import com.valletia.professor.im.ui.ChatSessionHelper;
import com.valletia.professor.main.MainActivity;

public class YuntxNotifyReceiver extends ECNotifyReceiver {

    private static final String TAG = "ECSDK_Demo.YuntxNotifyReceiver";

    /**
     * The opcode must be nonzero: handleIntent reads a missing extra as 0 and rejects 0 as
     * invalid.
     */
    public Intent createServiceIntent(int optCode) {
        Intent intent = new Intent(getContext(), NotifyService.class);
        intent.putExtra(NotifyService.SERVICE_OPT_CODE, optCode);
        return intent;
    }

    /**
     * Message intents always carry SERVICE_OPT_MESSAGE plus a type. The type must be one of the
     * MSG_TYPE constants, because dispatchMessage drops -1 and any value its switch does not
     * match.
     */
    public Intent createMessageIntent(int msgtype) {
        Intent intent = createServiceIntent(NotifyService.SERVICE_OPT_MESSAGE);
        intent.putExtra(NotifyService.KEY_MESSAGE_TYPE, msgtype);
        return intent;
    }

    @Override
    public void onReceivedMessage(Context context, ECMessage msg) {
        // The ECMessage travels as a Parcelable extra and is read back with getParcelableExtra in
        // dispatchMessage.
        Intent intent = createMessageIntent(NotifyService.MSG_TYPE_MESSAGE);
        intent.putExtra(NotifyService.KEY_SDK_MESSAGE, msg);
        context.startService(intent);
    }

    @Override
    public void onCallArrived(Context context, Intent intent) {
        // The opcode is set before the SDK's extras are copied in, so an incoming extra named
        // service_opt_code would overwrite it.
        Intent serviceIntent = createServiceIntent(NotifyService.SERVICE_OPT_CALL);
        serviceIntent.putExtras(intent);
        context.startService(serviceIntent);
    }

    @Override
    public void onReceiveGroupNoticeMessage(Context context, ECGroupNoticeMessage msg) {
        // Every group notice is sent with MSG_TYPE_GROUP_DISMISS, whatever kind of notice it is.
        Intent intent = createMessageIntent(NotifyService.MSG_TYPE_GROUP_DISMISS);
        intent.putExtra(NotifyService.KEY_SDK_MESSAGE, msg);
        context.startService(intent);
    }

    @Override
    public void onNotificationClicked(Context context, int notificationType, String session) {
        LogUtil.d(TAG, "onNotificationClicked notifyType " + notificationType
                + " ,sender " + session);
        // NEW_TASK is needed because the context here is not necessarily an activity. CLEAR_TOP
        // with SINGLE_TOP brings an existing MainActivity back to the top and hands it this intent
        // instead of creating a new instance.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("Main_Session", session);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onReceiveMessageNotify(Context context, ECMessageNotify msgNotify) {
        Intent intent = createMessageIntent(NotifyService.MSG_TYPE_MESSAGE_NOTIFY);
        intent.putExtra(NotifyService.KEY_SDK_MESSAGE, msgNotify);
        context.startService(intent);
    }

    @Override
    public void onSoftVersion(Context context, String version, String url, boolean force) {
        // The superclass handling runs first, then the version, URL and force flag are passed to
        // ChatSessionHelper.
        super.onSoftVersion(context, version, url, force);
        LogUtil.e("aaaa", version + url + force);
        ChatSessionHelper.onSoftVersion(version, url, force);
    }

    /**
     * A started-only service, since onBind returns null and nothing can bind to it.
     */
    public static class NotifyService extends Service {

        private static final String TAG = "ECSDK_Demo.NotifyService";

        /**
         * 操作类型
         */
        static final String SERVICE_OPT_CODE = "service_opt_code";

        /**
         * 消息类型
         */
        static final String KEY_MESSAGE_TYPE = "message_type";

        /**
         * SDK消息
         */
        static final String KEY_SDK_MESSAGE = "sdk_im_message";

        /**
         * SDK 消息TYPE MESSAGE
         */
        static final int MSG_TYPE_MESSAGE = 0x11;

        /**
         * SDK 消息TYPE GROUP NOTICE
         */
        static final int MSG_TYPE_GROUP_DISMISS = 0x13;

        /**
         * SDK 消息TYPE MESSAGE NOTIFY
         */
        static final int MSG_TYPE_MESSAGE_NOTIFY = 0x14;

        /**
         * 消息
         */
        static final int SERVICE_OPT_MESSAGE = 0x02;

        /**
         * 来电
         */
        static final int SERVICE_OPT_CALL = 0x01;

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        /**
         * A null intent can arrive when the system restarts the service after killing it, so it is
         * logged and ignored.
         */
        private void handleIntent(Intent intent) {
            if (intent == null) {
                LogUtil.e(TAG, "receiveImp receiveIntent == null");
                return;
            }
            LogUtil.i(TAG, "intent:action " + intent.getAction());
            int receiverOptCode = intent.getIntExtra(SERVICE_OPT_CODE, 0);
            if (receiverOptCode == 0) {
                LogUtil.e(TAG, "receiveImp invalid opcode.");
                return;
            }

            // Initializes the helper lazily, so routing still works when the service starts in a
            // process where no screen has set it up yet.
            if (!ChatSessionHelper.isInitialized()) {
                ChatSessionHelper.init(this);
            }

            switch (receiverOptCode) {
                case SERVICE_OPT_MESSAGE:
                    dispatchMessage(intent);
                    break;
            }
        }

        @Override
        public void onStart(Intent intent, int startId) {
            super.onStart(intent, startId);
            // From ECLAIR on, onStartCommand already handles the intent and its super call invokes
            // onStart, so this guard stops each intent being handled twice.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
                handleIntent(intent);
            }
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            LogUtil.v(TAG,String.format("onStartCommand flags :%d startId :%d intent %s", flags, startId, intent));
            handleIntent(intent);
            return super.onStartCommand(intent, flags, startId);
        }

        private void dispatchMessage(Intent intent) {
            if (intent == null) {
                LogUtil.e(TAG, "dispatch receive message fail.");
                return;
            }
            // -1 is the sentinel for a missing type extra.
            int type = intent.getIntExtra(KEY_MESSAGE_TYPE, -1);
            if (type == -1) {
                return;
            }
            switch (type) {
                case MSG_TYPE_MESSAGE :
                    ECMessage msg = intent.getParcelableExtra(KEY_SDK_MESSAGE);
                    ChatHelper.getInstance().OnReceivedMessage(msg);
                    // After ChatHelper takes the message, a broadcast limited to this package
                    // tells in-app listeners to sync.
                    sendBroadcast(new Intent("com.valletia.professor.im_sync_message").setPackage(getPackageName()));
                    break;

                case MSG_TYPE_GROUP_DISMISS:
                    ECGroupNoticeMessage notice = intent.getParcelableExtra(KEY_SDK_MESSAGE);
                    ChatHelper.getInstance().OnReceiveGroupNoticeMessage(notice);
                    break;

                case MSG_TYPE_MESSAGE_NOTIFY :
                    ECMessageNotify messageNotify = intent.getParcelableExtra(KEY_SDK_MESSAGE);
                    ChatHelper.getInstance().onReceiveMessageNotify(messageNotify);
                    break;
            }
        }
    }

}
