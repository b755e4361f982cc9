/*
 * Outgoing video call screen: it shows the callee from MyApplication.order, previews a camera on
 * the SurfaceView, loops a ringback tone and logs a "call" state to the server. A Handler message
 * ticks once a second, counting time down from TIMEOUT. The tick handler ends the call if
 * isCreateRoom is still false after 10 ticks, or when time reaches zero. Hanging up releases the
 * tone, camera and ticks, then broadcasts a HANGUP intent on Constant.MIAN_ACTIVE. A CLOSE intent
 * on Constant.CALLOUT_ACTIVE ends the screen the same way but without that broadcast.
 */
package com.valletia.professor.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.utils.ImageLoader3;
import com.valletia.common.utils.ToastUtil;
import com.valletia.common.widget.imageview.CircleImageView;
import com.valletia.professor.MyApplication;
import com.valletia.professor.R;
import com.valletia.professor.common.HttpCommon;
import com.valletia.tencent.avsdk.control.Constant;

import java.io.IOException;

/**
 * 单聊中呼叫页
 */
public class CallOutActivity extends BaseActivity implements SurfaceHolder.Callback,
		View.OnClickListener {
	/**
	 * surfaceCreated opens it only when null; surfaceDestroyed and closeCamera each release it and
	 * set it to null, so whichever runs first does the work.
	 */
	private static Camera camera;
	private SurfaceView surface;
	private ImageView iv_hang_up;
	private SurfaceHolder holder;
	/**
	 * 0 when the front camera was opened, 1 when the back one was.
	 */
	private int cameraPosition = 0;
	private CircleImageView iv_img;
	private TextView tv_name, down_count;
	private MyReceiver mMyReceiver;

	/**
	 * Countdown start, in one-second ticks.
	 */
	private final int TIMEOUT = 120;
	private static final int JUDEG_STATE = 8000;
	/**
	 * Reset to false in init; the tick handler treats true as the room being ready and keeps
	 * counting.
	 */
	public static boolean isCreateRoom = false;

	private int time = TIMEOUT;

	private static MediaPlayer musicPlayer;

	private static Activity activty;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case JUDEG_STATE:
				// Example: the tick at 1 s leaves 119 and shows 9 seconds to wait; at 110 the text
				// clears; at 109 with no room the call ends with isNormal false; with a room,
				// ticking goes on until 0.
				time = time - 1;
				if (time <= 0) {
					ToastUtil.show("对方暂时无法接听，请稍后再拨！");
					hangUp(true);
					// hangUp skips its own removal here because time is already 0, not above 0, so
					// this line is what clears any queued tick.
					mHandler.removeMessages(JUDEG_STATE);
				} else {
					if (time < (TIMEOUT - 10) && !isCreateRoom) {
						ToastUtil.show("网络不稳定无法正常通话，请切换网络重新呼叫！");
						down_count.setText("");
						hangUp(false);
					} else {
						if (time > (TIMEOUT - 10)) {
							down_count.setText((time - (TIMEOUT - 10)) + "秒后才可以挂断");
						} else {
							down_count.setText("");
						}
						// Each tick queues the next one; after onCreate nothing else schedules it.
						mHandler.sendEmptyMessageDelayed(JUDEG_STATE, 1000);
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		surface = (SurfaceView) findViewById(R.id.surfaceview);
		iv_img = (CircleImageView) this.findViewById(R.id.iv_img);
		tv_name = (TextView) this.findViewById(R.id.tv_name);
		down_count = (TextView) this.findViewById(R.id.down_count);
		iv_hang_up = (ImageView) findViewById(R.id.iv_hang_up);
		// Starts the countdown; the first tick arrives one second later.
		mHandler.sendEmptyMessageDelayed(JUDEG_STATE, 1000);
		iv_hang_up.setOnClickListener(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		MyApplication.isCallOut = true;
		registerMyReceiver();
		init();
		startAudio();
		saveVideoLog("call", "呼叫");
		hideToolbar();
	}

	private void init() {
		String realName = MyApplication.order.getMemberNickname();
		String photoUrl = MyApplication.order.getMemberHeadPortrait();
		if (!TextUtils.isEmpty(realName)) {
			tv_name.setText(realName);
		}

		ImageLoader3.loadImage(photoUrl, iv_img, R.drawable.icon_patirnt);
		isCreateRoom = false;
		holder = surface.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	private void closeAudio() {
		if (musicPlayer != null) {
			musicPlayer.stop();
			musicPlayer.setLooping(false);

			musicPlayer = null;
		}
	}

	private void startAudio() {
		musicPlayer = MediaPlayer.create(this, R.raw.faqi);
		musicPlayer.start();
		musicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				try {
					// After the first play this restarts the tone and turns looping on, so it
					// repeats until closeAudio; errors are only printed.
					musicPlayer.start();
					musicPlayer.setLooping(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void hangUp(boolean isNormal) {
		closeAudio();
		closeCamera();
		// Setting -1 marks the countdown as ended, and dropping the queued message stops further
		// ticks.
		if (time > 0) {
			time = -1;
			mHandler.removeMessages(JUDEG_STATE);
		}
		// isNormal is false only in the no-room case of the tick handler; the timeout, the back
		// key and the button pass true.
		sendBroadcast(new Intent(Constant.MIAN_ACTIVE).putExtra("TYPE", "HANGUP")
				.putExtra("FLAG", "CALLOUT").putExtra("isNormal", isNormal));
		finish();
	}

	/**
	 * Same teardown as hangUp but without the broadcast; the receiver uses it when told to CLOSE.
	 */
	private void close() {
		closeAudio();
		closeCamera();
		if (time > 0) {
			time = -1;
			mHandler.removeMessages(JUDEG_STATE);
		}
		finish();
	}

	private void closeCamera() {
		if (null != camera) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back ends the call only once time is at or below 100, at least 20 ticks in. Earlier
			// presses just show a wait message and are consumed, so the screen stays.
			if (time <= 100) {
				hangUp(true);
			} else {
				ToastUtil.show("正在呼叫，请耐心等待。。。");
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@SuppressLint("NewApi")
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (camera == null) {
			// With no front camera, or below Gingerbread where checkCameraFacing returns false,
			// the back camera is opened instead.
			if (hasFrontFacingCamera()) {
				cameraPosition = 0;
				camera = Camera.open(FindFrontCamera());
			} else {
				cameraPosition = 1;
				camera = Camera.open(FindBackCamera());
				ToastUtil.show("该手机不支持前置摄像头！");
			}
			// 设置显示
			camera.setDisplayOrientation(90);
			// If setting the display fails, the error is printed and no preview starts.
			try {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// 释放摄像头
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		surface = null;
	}

	private int FindFrontCamera() {
		int cameraCount = 0;

		// 获取摄像头个数
		cameraCount = Camera.getNumberOfCameras();
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		// Returns the first index facing front, or -1 when none does; surfaceCreated calls it only
		// after hasFrontFacingCamera reports one.
		for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
			Camera.getCameraInfo(camIdx, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				// 判断是否是前置摄像头
				return camIdx;
			}
		}

		return -1;
	}

	private int FindBackCamera() {
		int cameraCount = 0;

		// 获取摄像头个数
		cameraCount = Camera.getNumberOfCameras();
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
			Camera.getCameraInfo(camIdx, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				// 判断是否是后置摄像头
				return camIdx;
			}
		}

		return -1;
	}

	/**
	 * 检查后置摄像头
	 */
	private boolean hasBackFacingCamera() {
		return checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
	}

	/**
	 * 检查前置摄像头
	 */
	private boolean hasFrontFacingCamera() {
		return checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
	}

	@SuppressWarnings("deprecation")
	private boolean checkCameraFacing(final int facing) {
		// Camera counting and CameraInfo need Gingerbread or later, so older versions report no
		// camera of either facing.
		if (getSdkVersion() < Build.VERSION_CODES.GINGERBREAD) {
			return false;
		}
		final int cameraCount = Camera.getNumberOfCameras();
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < cameraCount; i++) {
			Camera.getCameraInfo(i, info);
			if (facing == info.facing) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取系统版本
	 */
	private int getSdkVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}

	private void saveVideoLog(String videoTypeSymbol, String memo) {
		// OrderSn = 订单编号/房间ID,videoTypeSymbol = 状态特征字符,memo =状态描述
		HttpCommon.saveVideoState(MyApplication.order.getOrderSn(),
				videoTypeSymbol, memo, null);
	}

	/**
	 * 挂断监听
	 */
	public void registerMyReceiver() {
		mMyReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority only orders delivery of ordered broadcasts.
		filter.setPriority(1000);// 最高优先级
		filter.addAction(Constant.CALLOUT_ACTIVE);
		registerReceiver(mMyReceiver, filter);
	}

	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Constant.CALLOUT_ACTIVE.equals(intent.getAction())) {
				String type = intent.getStringExtra("TYPE");
				// Any TYPE other than CLOSE is ignored.
				if (!TextUtils.isEmpty(type) && "CLOSE".equals(type)) {
					close();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (mMyReceiver != null) {
			unregisterReceiver(mMyReceiver);
		}
		// Ticks and the ringback stop with the screen, however it goes.
		mHandler.removeMessages(JUDEG_STATE);
		closeAudio();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_hang_up:// 挂断
			// The button works from 10 ticks in (time 110 or less), which is earlier than the back
			// key's limit of 100.
			if (time <= (TIMEOUT - 10)) {
				hangUp(true);
			} else {
				ToastUtil.show("正在呼叫，请耐心等待。。。");
			}
			break;

		default:
			break;
		}
	}
}
