// Peer control of the Hyphenate (Easemob) stand-in: plays the patient's side of calls and messages.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.chat.EMCallStateChangeListener.CallError;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stand-in's peer control, for a test or a try (call these on the main thread):
 * <ul>
 * <li>{@link #autoAnswer}: when true (the default) the patient answers the doctor's call about
 * 3 s after dialling (CONNECTING at 0.1 s, CONNECTED = ringing at 0.6 s, ACCEPTED at 3 s). Set it
 * false to answer or reject by hand.</li>
 * <li>{@link #incomingCall}: the patient calls the logged-in doctor; the SDK's incoming-call
 * broadcast goes out with "from" and "type" ("video" or "voice"), the call rings, and
 * {@code getCurrentCallSession().getExt()} returns {@code ext} (the caller's JSON).</li>
 * <li>{@link #answer}, {@link #reject}, {@link #hangUp}: the patient answers or declines the
 * doctor's ringing call, or hangs up (also cancels the patient's own call before it is
 * answered).</li>
 * <li>{@link #report}: any other state the SDK reports during a call (NETWORK_UNSTABLE,
 * VIDEO_PAUSE, a DISCONNECTED with ERROR_BUSY, ...).</li>
 * <li>{@link #received}: messages the doctor sent (e.g. the "专家" reminder command).</li>
 * </ul>
 */
public class EMPeer {

    public static volatile boolean autoAnswer = true;

    public static final List<EMMessage> received = new CopyOnWriteArrayList<>();

    /** Returns false if the call cannot arrive: no doctor logged in, or a call in progress. */
    public static boolean incomingCall(Context context, String from, String type, String ext) {
        return manager().incoming(context, from, type, ext);
    }

    public static void answer() {
        if (manager().isOutgoing()) {
            manager().post(CallState.ACCEPTED, CallError.ERROR_NONE, 100);
        }
    }

    public static void reject() {
        if (manager().isOutgoing()) {
            manager().end(CallError.REJECTED);
        }
    }

    /** Before the doctor's call is answered this declines it, as reject() does. */
    public static void hangUp() {
        boolean ringing = manager().isOutgoing() && manager().getCallState() != CallState.ACCEPTED;
        manager().end(ringing ? CallError.REJECTED : CallError.ERROR_NONE);
    }

    public static void report(CallState state, CallError error) {
        if (state == CallState.DISCONNECTED) {
            manager().end(error);
        } else {
            manager().post(state, error, 0);
        }
    }

    private static EMCallManager manager() {
        return EMClient.getInstance().callManager();
    }
}
