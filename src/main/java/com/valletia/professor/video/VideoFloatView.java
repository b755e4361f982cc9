/*
 * A RelativeLayout that inflates the video call layout into itself and keeps handles to its
 * controls, plus window manager state for showing it as a floating window. The constructor reads
 * the window layout params from the application object and the order number from
 * MyApplication.order, so the order must be set before one is built.
 */
package com.valletia.professor.video;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valletia.professor.MyApplication;
import com.valletia.professor.R;

/**
 * 单聊浮动框（视频）
 */
public class VideoFloatView extends RelativeLayout {

	private Activity activity;

	private RelativeLayout rl_top;
	private LinearLayout ll_bottom;

	private SeekBar seekbar;
	private ImageView iv_right, iv_camera, iv_hang_up, back;
	private TextView change_video, loading_timer, end_timer;
	private LinearLayout select_case_layout;

	public VideoFloatView(Context context, Activity activity, int type,
			String identifier, String selfidentifier) {
		super(context);
		wm = (WindowManager) context.getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		// 设置LayoutParam
		wmParams = ((MyApplication) context.getApplicationContext())
				.getMywmParams();
		this.activity = activity;
		// Passing this as the root attaches the layout's views as children, so the findViewById
		// calls below search them.
		LayoutInflater.from(context).inflate(R.layout.activity_video, this);
		rl_top = (RelativeLayout) this.findViewById(R.id.rl_top);
		ll_bottom = (LinearLayout) this.findViewById(R.id.ll_bottom);
		seekbar = (SeekBar) this.findViewById(R.id.seekbar);

		iv_right = (ImageView) this.findViewById(R.id.iv_right);
		change_video = (TextView) this.findViewById(R.id.change_video);
		iv_camera = (ImageView) this.findViewById(R.id.iv_camera);
		iv_hang_up = (ImageView) this.findViewById(R.id.iv_hang_up);
		back = (ImageView) this.findViewById(R.id.back);
		loading_timer = (TextView) this.findViewById(R.id.loading_timer);
		end_timer = (TextView) this.findViewById(R.id.end_timer);

		select_case_layout = (LinearLayout) this
				.findViewById(R.id.select_case_layout);

		this.type = type;
		this.identifier = identifier;
		this.selfIdentifier = selfidentifier;
		orderSn = MyApplication.order.getOrderSn();
	}

	/**
	 * Field initializers run after super() and before the rest of the constructor body, so the
	 * constructor's assignments overwrite these defaults even though the fields are declared below
	 * it.
	 */
	private int type = 0;

	private long all_time = 0;

	private float mTouchStartX;
	private float mTouchStartY;
	private float x;
	private float y;
	/**
	 * Separate from wm and wmParams, and not assigned in the constructor.
	 */
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams param;

	/**
	 * 手机界面窗口管理器
	 */
	private WindowManager wm;
	/**
	 * 浮动窗口参数
	 */
	private WindowManager.LayoutParams wmParams;

	/**
	 * 当前订单编号
	 */
	private String orderSn = "";

	private String identifier;
	private String selfIdentifier;
}
