/*
 * Shows the local camera preview through the call SDK and reports whether the device has any
 * camera and a microphone, with a camera switch and a mute toggle. onCreate checks both features
 * once, attaches the preview surface and draws the state; onClick changes the camera or the voice
 * transfer, then showState redraws the label from the two feature flags and the two local flags.
 */
package com.valletia.professor.info;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMCallSurfaceView;
import com.valletia.common.basic.BaseActivity;
import com.valletia.professor.R;

/**
 * 视频测试: the local camera preview, with whether this device has the camera and microphone a
 * video consultation needs, a camera switch and mute. No extras; no call is placed.
 */
public class VideoTestActivity extends BaseActivity implements View.OnClickListener {

    private TextView stateText;
    private TextView muteText;
    private boolean hasCamera;
    private boolean hasMicrophone;
    /**
     * Starts true and flips on each switch tap, so the label counts switches rather than asking
     * the SDK which camera is active.
     */
    private boolean frontCamera = true;
    /**
     * Changes only when pause or resume returns without throwing, so the label stays as it was
     * after a failed call.
     */
    private boolean muted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_test);
        setToolbarTitle("视频测试");
        PackageManager pm = getPackageManager();
        hasCamera = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        hasMicrophone = pm.hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
        stateText = (TextView) findViewById(R.id.mTvTestState);
        muteText = (TextView) findViewById(R.id.mTvMute);
        findViewById(R.id.mTvSwitchCamera).setOnClickListener(this);
        muteText.setOnClickListener(this);
        // Only the local surface is given; the remote one is null because no peer is shown here.
        EMClient.getInstance().callManager().setSurfaceView((EMCallSurfaceView) findViewById(R.id.mSvLocal), null);
        showState();
    }

    @Override
    public void onClick(View v) {
        EMCallManager manager = EMClient.getInstance().callManager();
        if (v.getId() == R.id.mTvSwitchCamera) {
            manager.switchCamera();
            frontCamera = !frontCamera;
        } else {
            try {
                if (muted) {
                    manager.resumeVoiceTransfer();
                } else {
                    manager.pauseVoiceTransfer();
                }
                // Reached only after the SDK call succeeded; a HyphenateException skips the flip
                // and showState draws the old value again.
                muted = !muted;
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
        showState();
    }

    private void showState() {
        stateText.setText("摄像头：" + (hasCamera ? "可用" : "不可用") + "，" + (frontCamera ? "前置" : "后置")
                + "\n麦克风：" + (hasMicrophone ? "可用" : "不可用") + "，" + (muted ? "已静音" : "已开启"));
        muteText.setText(muted ? "取消静音" : "静音");
    }
}
