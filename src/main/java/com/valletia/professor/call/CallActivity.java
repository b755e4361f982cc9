package com.valletia.professor.call;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.EMServiceNotReadyException;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMCallSurfaceView;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.professor.schedule.bean.OrderBean;

/**
 * Base of the two video call screens (VideoCallActivity calls out, ProfessorCallActivity answers):
 * the call's order, surfaces, ringing, speaker and the handler that drives the SDK call.
 * callHandler messages: 0 call memberMobile, 2 answer, 3 reject, 4 end, 6 switch camera.
 */
public abstract class CallActivity extends BaseActivity {

    /**
     * The role the incoming-call receiver answers as ("专家").
     */
    public static String userRole;

    protected enum CallStatus {
        NORMAL, BEREFUSED, OFFLINE, BUSY, NO_RESPONSE, VERSION_NOT_SAME, REFUSED, UNANSWERED, CANCELLED
    }

    /**
     * The order of an outgoing call, from the "bean" extra.
     */
    protected OrderBean callInfo;
    protected String callId;
    protected String username;
    protected String memberMobile;
    protected String orderSn;
    protected String orderId;
    protected String uuid;

    protected EMCallSurfaceView localSurface;
    protected EMCallSurfaceView oppositeSurface;
    protected EMCallStateChangeListener callStateListener;

    protected SoundPool soundPool;
    protected int soundId;
    protected int streamId;
    protected MediaPlayer ringtonePlayer;
    protected AudioManager audioManager;

    protected CallStatus callStatus = CallStatus.CANCELLED;
    protected String callDuration;
    /**
     * Set when this side rejects the call, and when it ends it.
     */
    protected boolean rejected;
    protected boolean ended;

    protected final Handler callHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            EMCallManager manager = EMClient.getInstance().callManager();
            try {
                switch (msg.what) {
                    case 0:
                        manager.makeVideoCall(memberMobile);
                        break;
                    case 2:
                        manager.answerCall();
                        break;
                    case 3:
                        rejected = true;
                        manager.rejectCall();
                        break;
                    case 4:
                        ended = true;
                        manager.endCall();
                        break;
                    case 6:
                        manager.switchCamera();
                        break;
                    default:
                        break;
                }
            } catch (EMServiceNotReadyException e) {
                ToastUtils2.show("未连接到服务器，请稍后再拨");
                finish();
            } catch (HyphenateException e) {
                // No call left to answer or end: the screen has nothing more to show.
                if (msg.what != 3) {
                    finish();
                }
            }
        }
    };

    /**
     * Nobody answered in time: the call ends.
     */
    protected final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            callHandler.sendEmptyMessage(4);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        callInfo = (OrderBean) getIntent().getSerializableExtra("bean");
    }

    /**
     * Called once the layout is set: a call screen has no title bar, and the volume keys set the
     * call's volume.
     */
    protected void initWindow() {
        hideToolbar();
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    /**
     * Loops the loaded ring sound; returns its stream id.
     */
    protected int playRingtone() {
        return soundPool == null ? 0 : soundPool.play(soundId, 1f, 1f, 0, -1, 1f);
    }

    protected void openSpeakerOn() {
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);
    }

    protected void closeSpeakerOn() {
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    @Override
    protected void onDestroy() {
        callHandler.removeCallbacksAndMessages(null);
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (ringtonePlayer != null) {
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
        EMCallManager manager = EMClient.getInstance().callManager();
        if (callStateListener != null) {
            manager.removeCallStateChangeListener(callStateListener);
        }
        // A call still up when its screen goes (back before answering, reject) ends with it.
        if (manager.getCallState() != CallState.IDLE && manager.getCallState() != CallState.DISCONNECTED) {
            try {
                manager.endCall();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
        closeSpeakerOn();
        super.onDestroy();
    }
}
