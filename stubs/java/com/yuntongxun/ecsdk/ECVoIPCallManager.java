// Stand-in for the Yuntongxun ECSDK's ECVoIPCallManager: one call at a time, in memory.
package com.yuntongxun.ecsdk;

import java.util.UUID;

/** The callee is played by ECPeer; events reach the listener on the main looper. */
public class ECVoIPCallManager {

    public enum CallType {
        VOICE, VIDEO, DIRECT
    }

    public enum ECCallState {
        ECCALL_PROCEEDING, ECCALL_ALERTING, ECCALL_ANSWERED, ECCALL_FAILED, ECCALL_RELEASED
    }

    public static class VoIPCall {
        public String callId;
        public ECCallState callState;
        public int reason;
    }

    public interface OnVoIPListener {
        void onVideoRatioChanged(VideoRatio videoRatio);

        void onSwitchCallMediaTypeRequest(String callId, CallType callType);

        void onSwitchCallMediaTypeResponse(String callId, CallType callType);

        void onDtmfReceived(String callId, char dtmf);

        void onCallEvents(VoIPCall voipCall);

        void onMediaDestinationChanged(VoipMediaChangedInfo info);
    }

    private OnVoIPListener listener;
    private String callId;
    private boolean answered;

    /**
     * Proceeding at 0.1 s, ringing at 0.6 s, answered at 3 s if ECPeer.autoAnswer; while not
     * signed in the call fails at once.
     */
    public String makeCall(CallType type, String called) {
        // The type and called arguments are ignored here: every call goes to the one callee that
        // ECPeer plays, with no media set up, whereas the SDK dials the given account with the
        // given call type.
        String id = UUID.randomUUID().toString();
        if (!ECDevice.isConnected() || callId != null) {
            event(id, ECCallState.ECCALL_FAILED, -1, 100);
            return id;
        }
        callId = id;
        answered = false;
        event(id, ECCallState.ECCALL_PROCEEDING, 0, 100);
        event(id, ECCallState.ECCALL_ALERTING, 0, 600);
        if (ECPeer.autoAnswer) {
            event(id, ECCallState.ECCALL_ANSWERED, 0, 3000);
        }
        return id;
    }

    public void releaseCall(String id) {
        if (id != null && id.equals(callId)) {
            end(ECCallState.ECCALL_RELEASED, 0);
        }
    }

    public void setOnVoIPCallListener(OnVoIPListener listener) {
        this.listener = listener;
    }

    void answer() {
        if (callId != null && !answered) {
            event(callId, ECCallState.ECCALL_ANSWERED, 0, 100);
        }
    }

    /** The callee ends the call: released once answered, failed (declined) before. */
    void hangUp() {
        if (callId != null) {
            end(answered ? ECCallState.ECCALL_RELEASED : ECCallState.ECCALL_FAILED, answered ? 0 : 175603);
        }
    }

    private void end(ECCallState last, int reason) {
        String id = callId;
        callId = null;
        event(id, last, reason, 100);
    }

    private void event(final String id, final ECCallState s, final int reason, long delayMillis) {
        ECDevice.post(new Runnable() {
            @Override
            public void run() {
                boolean last = s == ECCallState.ECCALL_FAILED || s == ECCallState.ECCALL_RELEASED;
                if (!last && (!id.equals(callId) || (s == ECCallState.ECCALL_ANSWERED && answered))) {
                    return;
                }
                answered |= s == ECCallState.ECCALL_ANSWERED;
                VoIPCall call = new VoIPCall();
                call.callId = id;
                call.callState = s;
                call.reason = reason;
                if (listener != null) {
                    listener.onCallEvents(call);
                }
            }
        }, delayMillis);
    }
}
