// Stand-in for the Hyphenate (Easemob) SDK's EMCallManager: one call at a time, in memory.
package com.hyphenate.chat;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.chat.EMCallStateChangeListener.CallError;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;
import com.hyphenate.exceptions.EMNoActiveCallException;
import com.hyphenate.exceptions.EMServiceNotReadyException;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMCallSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The patient's side is played by EMPeer; states reach the listeners on the main looper. */
public class EMCallManager {

    public interface EMCameraDataProcessor {
        void onProcessData(byte[] data, Camera camera, int width, int height, int rotateAngel);
    }

    /**
     * Each option setter is empty in this stub; the SDK applies these settings to its calls.
     */
    public static class EMCallOptions {

        public void setVideoResolution(int width, int height) {
        }

        public void setMaxVideoFrameRate(int rate) {
        }

        public void enableFixedVideoResolution(boolean enabled) {
        }

        public void setIsSendPushIfOffline(boolean push) {
        }
    }

    private static final String INCOMING_CALL_ACTION = "com.hyphenate.action.incomingcall";

    private final EMCallOptions options = new EMCallOptions();
    private final List<EMCallStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private CallState state = CallState.IDLE;
    private EMCallSession session;
    /** Counts calls, so steps posted for a call that has ended are dropped. */
    private int callSeq;
    private boolean voicePaused;
    private boolean videoPaused;

    public EMCallOptions getCallOptions() {
        return options;
    }

    public String getIncomingCallBroadcastAction() {
        return INCOMING_CALL_ACTION;
    }

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.remove(listener);
    }

    public CallState getCallState() {
        return state;
    }

    public EMCallSession getCurrentCallSession() {
        return session;
    }

    /**
     * Draws nothing here; the SDK renders the local and remote video into these views.
     */
    public void setSurfaceView(EMCallSurfaceView localSurface, EMCallSurfaceView oppositeSurface) {
    }

    /**
     * The processor is never called here; the SDK passes it each camera frame.
     */
    public void setCameraDataProcessor(EMCameraDataProcessor processor) {
    }

    /**
     * Video and voice calls are dialled alike here; the stub keeps no call type.
     */
    public void makeVideoCall(String username, String ext) throws EMServiceNotReadyException {
        dial(username, ext);
    }

    public void makeVideoCall(String username) throws EMServiceNotReadyException {
        dial(username, "");
    }

    public void makeVoiceCall(String username, String ext) throws EMServiceNotReadyException {
        dial(username, ext);
    }

    public void makeVoiceCall(String username) throws EMServiceNotReadyException {
        dial(username, "");
    }

    public void answerCall() throws EMNoActiveCallException {
        if (session == null || session.outgoing || state != CallState.RINGING) {
            throw new EMNoActiveCallException("no incoming call to answer");
        }
        post(CallState.ACCEPTED, CallError.ERROR_NONE, 100);
    }

    public void rejectCall() throws EMNoActiveCallException {
        if (session == null || session.outgoing) {
            throw new EMNoActiveCallException("no incoming call to reject");
        }
        end(CallError.ERROR_NONE);
    }

    public void endCall() throws EMNoActiveCallException {
        if (session == null) {
            throw new EMNoActiveCallException("no active call");
        }
        end(CallError.ERROR_NONE);
    }

    /**
     * Does nothing here; the SDK switches between the front and back cameras.
     */
    public void switchCamera() {
    }

    /**
     * Only sets a flag here; the SDK stops sending the call's audio to the peer.
     */
    public void pauseVoiceTransfer() throws HyphenateException {
        voicePaused = true;
    }

    public void resumeVoiceTransfer() throws HyphenateException {
        voicePaused = false;
    }

    /**
     * Likewise only a flag; the SDK stops sending camera video.
     */
    public void pauseVideoTransfer() throws HyphenateException {
        videoPaused = true;
    }

    public void resumeVideoTransfer() throws HyphenateException {
        videoPaused = false;
    }

    /** An outgoing call: connecting, then ringing at the peer; EMPeer answers it or not. */
    private void dial(String username, String ext) throws EMServiceNotReadyException {
        if (!EMClient.getInstance().isConnected()) {
            throw new EMServiceNotReadyException("not logged in");
        }
        if (session != null) {
            throw new EMServiceNotReadyException("a call is in progress");
        }
        begin(new EMCallSession(username, ext, true), CallState.CONNECTING);
        post(CallState.CONNECTING, CallError.ERROR_NONE, 100);
        post(CallState.CONNECTED, CallError.ERROR_NONE, 600);
        if (EMPeer.autoAnswer) {
            post(CallState.ACCEPTED, CallError.ERROR_NONE, 3000);
        }
    }

    private void begin(EMCallSession call, CallState first) {
        session = call;
        callSeq++;
        state = first;
        voicePaused = false;
        videoPaused = false;
    }

    /** The patient calls: the SDK broadcasts the incoming call with "from" and "type". */
    boolean incoming(Context context, String from, String type, String ext) {
        if (session != null || !EMClient.getInstance().isConnected()) {
            return false;
        }
        begin(new EMCallSession(from, ext, false), CallState.RINGING);
        Intent intent = new Intent(INCOMING_CALL_ACTION).setPackage(context.getPackageName());
        intent.putExtra("from", from).putExtra("type", type);
        context.sendBroadcast(intent);
        return true;
    }

    boolean isOutgoing() {
        return session != null && session.outgoing;
    }

    /** Ends the call now; the listeners hear DISCONNECTED with the error shortly after. */
    void end(final CallError error) {
        if (session == null) {
            return;
        }
        session = null;
        callSeq++;
        state = CallState.DISCONNECTED;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyListeners(CallState.DISCONNECTED, error);
            }
        }, 100);
    }

    /** Posts a state of the current call; it is dropped if that call has ended by then. */
    void post(final CallState next, final CallError error, long delayMillis) {
        final int seq = callSeq;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (seq != callSeq || session == null || (next == CallState.ACCEPTED && state == next)) {
                    return;
                }
                if (next.ordinal() < CallState.DISCONNECTED.ordinal()) {
                    state = next;
                }
                notifyListeners(next, error);
            }
        }, delayMillis);
    }

    private void notifyListeners(CallState s, CallError error) {
        for (EMCallStateChangeListener listener : listeners) {
            listener.onCallStateChanged(s, error);
        }
    }
}
