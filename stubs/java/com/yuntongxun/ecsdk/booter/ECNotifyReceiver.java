// Stand-in for the Yuntongxun ECSDK's ECNotifyReceiver.
package com.yuntongxun.ecsdk.booter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

/** The SDK hands incoming messages to the app's subclass, declared in the manifest for ACTION. */
public abstract class ECNotifyReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.yuntongxun.ecsdk.action.NOTIFY";
    public static final String EXTRA_MESSAGE = "ecsdk_message";

    private Context context;

    public Context getContext() {
        return context;
    }

    /**
     * Only onReceivedMessage is called here; the SDK's receiver also routes incoming calls, group
     * notices, notification taps and message notices to the other callbacks.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        this.context = context;
        ECMessage message = intent.getParcelableExtra(EXTRA_MESSAGE);
        if (message != null) {
            onReceivedMessage(context, message);
        }
    }

    public abstract void onReceivedMessage(Context context, ECMessage msg);

    public abstract void onCallArrived(Context context, Intent intent);

    public abstract void onReceiveGroupNoticeMessage(Context context, ECGroupNoticeMessage msg);

    public abstract void onNotificationClicked(Context context, int notificationType, String session);

    public abstract void onReceiveMessageNotify(Context context, ECMessageNotify msgNotify);

    public void onSoftVersion(Context context, String version, String url, boolean force) {
    }
}
