// Stand-in for the Hyphenate (Easemob) SDK's EMCallStateChangeListener with its CallState and CallError.
package com.hyphenate.chat;

public interface EMCallStateChangeListener {

    /** The states up to DISCONNECTED are the call's own; the others are events during a call. */
    enum CallState {
        IDLE, RINGING, CONNECTING, CONNECTED, ACCEPTED, DISCONNECTED,
        NETWORK_DISCONNECTED, NETWORK_UNSTABLE, NETWORK_NORMAL,
        VOICE_PAUSE, VOICE_RESUME, VIDEO_PAUSE, VIDEO_RESUME
    }

    enum CallError {
        ERROR_NONE, REJECTED, ERROR_TRANSPORT, ERROR_UNAVAILABLE, ERROR_BUSY, ERROR_NORESPONSE,
        ERROR_LOCAL_SDK_VERSION_OUTDATED, ERROR_REMOTE_SDK_VERSION_OUTDATED
    }

    void onCallStateChanged(CallState callState, CallError error);
}
