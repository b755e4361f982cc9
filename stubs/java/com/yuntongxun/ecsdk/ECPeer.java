// Peer control of the Yuntongxun ECSDK stand-in: plays the patient's side of messages and calls.
package com.yuntongxun.ecsdk;

import android.content.Context;
import android.content.Intent;

import com.yuntongxun.ecsdk.booter.ECNotifyReceiver;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stand-in's peer control, for a test or a try (call these on the main thread):
 * <ul>
 * <li>{@link #deliverFromPatient}: a text from patient {@code from} reaches the signed-in doctor
 * as the SDK delivers one: a broadcast (ECNotifyReceiver.ACTION) to the app's ECNotifyReceiver
 * declared in the manifest, whose onReceivedMessage gets the ECMessage (RECEIVE, session = from).</li>
 * <li>{@link #sent}: messages the doctor sent.</li>
 * <li>{@link #autoAnswer}, {@link #answer}, {@link #hangUp}: the callee of the doctor's VoIP call
 * (answers by itself 3 s after dialling unless autoAnswer is false; hangUp before answering
 * declines).</li>
 * <li>{@link #kickOff}: the account signs in on another device.</li>
 * </ul>
 */
public class ECPeer {

    public static volatile boolean autoAnswer = true;

    public static final List<ECMessage> sent = new CopyOnWriteArrayList<>();

    /** Returns false while the doctor is not signed in (nothing is delivered). */
    public static boolean deliverFromPatient(Context context, String from, String text) {
        if (!ECDevice.isConnected()) {
            return false;
        }
        ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
        message.setMsgId(UUID.randomUUID().toString());
        message.setDirection(ECMessage.Direction.RECEIVE);
        message.setMsgStatus(ECMessage.MessageStatus.RECEIVE);
        message.setForm(from);
        message.setTo(ECDevice.userId);
        message.setSessionId(from);
        message.setBody(new ECTextMessageBody(text));
        context.sendBroadcast(new Intent(ECNotifyReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra(ECNotifyReceiver.EXTRA_MESSAGE, message));
        return true;
    }

    public static void answer() {
        ECDevice.voipCallManager.answer();
    }

    public static void hangUp() {
        ECDevice.voipCallManager.hangUp();
    }

    /** The connection drops (error 175004) and the kick-off broadcast goes out. */
    public static void kickOff() {
        if (ECDevice.isConnected()) {
            ECDevice.connected(ECDevice.ECConnectState.CONNECT_FAILED, 175004, ECDevice.ACTION_KICK_OFF);
        }
    }
}
