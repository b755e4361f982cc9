/*
 * Incoming video call screen: it shows the caller from MyApplication.order, reports to the server
 * that the invitation arrived, and vibrates and plays a tone until the user acts. Refusing stops
 * the tone, sends a peer message, logs a refusal and finishes. Answering stops the tone and opens
 * VideoActivity unless MyApplication.isCallOut is set. The static instance and player let other
 * code end the screen through close().
 */
package com.valletia.professor.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.utils.ImageLoader3;
import com.valletia.common.utils.ToastUtil;
import com.valletia.common.widget.imageview.CircleImageView;
import com.valletia.professor.MyApplication;
import com.valletia.professor.R;
import com.valletia.professor.common.HttpCommon;
import com.valletia.tencent.avsdk.control.avcontrollers.QavsdkControl;

public class AnswerActivity extends BaseActivity implements View.OnClickListener {
	private CircleImageView iv_img;
	private TextView tv_name;
	private LinearLayout ll_hang_up, ll_answer;
	/**
	 * Set to the latest instance in onCreate so the static close() can finish it.
	 */
	private static Activity activity = null;
	private QavsdkControl mQavsdkControl;

	private Vibrator vibrator;

	/**
	 * Static so the static closeAudio, called from close(), can reach it.
	 */
	private static MediaPlayer musicPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer);
		initToolbar();
		activity = this;
		MyApplication.isAnswerAcitity = true;
		iv_img = (CircleImageView) this.findViewById(R.id.iv_img);
		tv_name = (TextView) this.findViewById(R.id.tv_name);
		ll_hang_up = (LinearLayout) this.findViewById(R.id.ll_hang_up);
		ll_answer = (LinearLayout) this.findViewById(R.id.ll_answer);
		ll_hang_up.setOnClickListener(this);
		ll_answer.setOnClickListener(this);
		initData();
	}

	private void initToolbar() {
		hideToolbar();
	}

	private void initData() {
		String realName = MyApplication.order.getMemberNickname();
		String photoUrl = MyApplication.order.getMemberHeadPortrait();
		if (!TextUtils.isEmpty(realName)) {
			tv_name.setText(realName);
		}
		ImageLoader3.loadImage(photoUrl, iv_img, R.drawable.icon_patirnt);
		HttpCommon.saveVideoState(MyApplication.order.getOrderSn(), "connected", "接收方收到邀请通知",null);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		long[] pattern = { 100, 400, 100, 400 }; // 停止 开启 停止 开启
		// Repeat index 2 means the first pass runs the whole pattern, then the last pair (off 100
		// ms, on 400 ms) loops until cancel() in onStop.
		vibrator.vibrate(pattern, 2);
		startAudio();
	}

	private void startAudio() {
		musicPlayer = MediaPlayer.create(this, R.raw.jieting);
		musicPlayer.start();
		// The listener is empty and looping is not turned on, so the tone plays once.
		musicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
			}
		});
	}

	private static void closeAudio() {
		if (musicPlayer != null) {
			musicPlayer.stop();
			musicPlayer.setLooping(false);

			musicPlayer = null;
		}
	}

	/**
	 * 挂断
	 */
	private void hangUp() {
		// Stops the tone first, then tells the peer and the server, clears the answer flag and
		// finishes.
		closeAudio();
		QavsdkControl.getInstance().sendC2CMessage(0x804, "");
		HttpCommon.saveVideoState(MyApplication.order.getOrderSn(), "refuse", "拒绝",null);
		MyApplication.isAnswerAcitity = false;
		finish();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Vibration is stopped here and not in hangUp or on answer, so it ends whenever the screen
		// leaves view.
		vibrator.cancel();
	}

	public static void close() {
		closeAudio();
		if (activity != null) {
			activity.finish();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back refuses the call, and the event still goes on to the superclass.
			hangUp();
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_hang_up:// 挂断
			hangUp();
			MyApplication.isAnswerAcitity = false;
			break;

		case R.id.ll_answer:// 同意
			closeAudio();
			finish();
			// When isCallOut is true the user sees only a toast and no video screen; finish() only
			// schedules the close, so startActivity below still runs.
			if (MyApplication.isCallOut) {
				ToastUtil.show("对方已挂断");
			} else {
				MyApplication.isHost = false;
				startActivity(new Intent(this, VideoActivity.class));
			}
			break;

		default:
			break;
		}

	}

}
