/*
 * Runs the doctor's side of a video consultation: it rings, shows the patient's medical record,
 * and tracks the call through the Hyphenate call manager until the call ends and the activity
 * finishes. onCreate binds the views, loads patient details, attaches the SDK surfaces and
 * registers a call-state listener, and that listener drives the UI from ringing to the in-call
 * panel to closing. The fields voiceMode, minimized, callStarted and floatContainer are shared by
 * the switch, minimize, restore and lifecycle methods, and they decide which surfaces are full
 * size, 1x1 or shown in a floating window. The order API gets the consultation start, the end with
 * a type code, and the hang-up notice, and two of those successes then send message 4 to
 * callHandler. New-order events from EventBus fill a message list whose rows open order details or
 * dismiss themselves.
 */
package com.valletia.professor.call;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMCallSurfaceView;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.okgo.model.Response;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.mcxtzhang.commonadapter.rv.mul.BaseMulTypeAdapter;
import com.mcxtzhang.commonadapter.rv.mul.IMulTypeHelper;
import com.superrtc.sdk.VideoView;
import com.valletia.common.bean.NewBaseResp;
import com.valletia.common.dialog.ConfirmDialog;
import com.valletia.common.dialog.ConfirmListener;
import com.valletia.common.http.GlideClient;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.common.widget.ViewContainer;
import com.valletia.common.widget.imageview.CircleImageView;
import com.valletia.common.widget.listview.CustomGridView;
import com.valletia.common.widget.navigation.util.DisplayUtil;
import com.valletia.professor.R;
import com.valletia.professor.call.order.NewOrderHelper;
import com.valletia.professor.info.imageViewPager.NineGridAdapter;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;
import com.valletia.professor.network.StringResponseCallback;
import com.valletia.professor.event.OrderEvent;
import com.valletia.professor.info.MineOrderDetailActivity;
import com.valletia.professor.me.bean.OrderInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoCallActivity extends CallActivity implements View.OnClickListener {
    /**
     * The window manager, container and layout params of the small floating video window;
     * floatContainer is non-null exactly while that window is attached, and the remove paths check
     * it before calling removeView.
     */
    WindowManager windowManager;
    ViewContainer floatContainer;
    WindowManager.LayoutParams floatParams;
    /**
     * Built together with each floating window and fed every touch on it, so a confirmed single
     * tap can restore the full-screen call.
     */
    GestureDetector gestureDetector;
    @BindView(R.id.mTvMsg)
    TextView mTvMsg;
    @BindView(R.id.mIvVoiceBg)
    CircleImageView mIvVoiceBg;
    @BindView(R.id.mLayVioceBg)
    LinearLayout mLayVioceBg;

    @BindView(R.id.nineGrid)
    CustomGridView nineGrid;

    @BindView(R.id.mLayTopContainer)
    LinearLayout mLayTopContainer;

    @BindView(R.id.toolbar_leftLin1)
    LinearLayout toolbar_leftLin1;
    @BindView(R.id.tv_swith)
    Button tv_swith;

    @BindView(R.id.mRvMessage)
    RecyclerView mRvMessage;

    @BindView(R.id.user_head)
    CircleImageView user_head;
    @BindView(R.id.tvAge)
    TextView tvAge;

    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.et_name)
    TextView etName;

    @BindView(R.id.txt_relate)
    TextView txtRelate;
    @BindView(R.id.txt_age)
    TextView txtAge;

    @BindView(R.id.txt_city)
    TextView txtCity;

    @BindView(R.id.txt_desc)
    TextView txtDesc;

    @BindView(R.id.txt_sex)
    TextView txtSex;
    @BindView(R.id.mMedicaLayout)
    LinearLayout mMedicaLayout;
    /**
     * Set on ACTION_UP when the finger moved at least one pixel within the floating window; a
     * confirmed single tap is ignored while it is true, so ending a drag does not also restore the
     * call.
     */
    private boolean dragged;

    /**
     * downRawX/downRawY hold the last screen position used for drag deltas and are moved forward
     * on every ACTION_MOVE; downX/downY and upX/upY are view-local positions compared only to
     * detect a drag.
     */
    private int downRawX;

    private int downRawY;

    private int moveRawX;

    private int moveRawY;

    private int upX;

    private int upY;

    private int downX;

    private int downY;

    private RelativeLayout rootLayout;

    private RelativeLayout actionButtons;

    private LinearLayout callPanel;

    private LinearLayout bottomContainer;

    private LinearLayout finishLayout;

    private Button nextButton;

    private TextView closeText;

    private ImageView speakerIcon;

    private ImageView voiceToggleIcon;

    private Button viewCaseButton;

    private ImageView cameraSwitchIcon;

    private TextView hangupButton;

    private TextView patientNameText;

    private Chronometer callTimer;

    /**
     * True after pauseVideo and false after resumeVideo; minimizeVideo and restoreVideo read it to
     * choose between the video layout and the voice-only layout.
     */
    private boolean voiceMode;

    /**
     * True between minimizeVideo and restoreVideo; resumeVideo and pauseVideo then work on the
     * floating window instead of the full-screen surfaces.
     */
    private boolean minimized;

    /**
     * Tracks onResume/onPause, so the back key restores a minimized call only while the activity
     * is in the foreground.
     */
    private boolean resumed;

    private OrderInfoBean orderInfo;

    /**
     * Shared by both the voice toggle and the speaker button, so either button flips the same
     * paused/resumed state of outgoing voice.
     */
    private boolean voiceMuted;

    /**
     * 125000 ms, that is 125 seconds, after which timeoutRunnable runs unless the call was
     * accepted or disconnected first.
     */
    private final int callTimeoutMillis = 125000;

    /**
     * Becomes true only on ACCEPTED; gates the end-consultation dialog, making the local preview
     * visible on restore, and pausing or resuming video on lifecycle changes.
     */
    private boolean callStarted;

    private boolean connected;

    /**
     * Created in onCreate on the main thread; used to delay finishing after a disconnect.
     */
    private Handler uiHandler;

    /**
     * Processor that the call manager hands camera frames to before sending; it edits the frame
     * buffer in place.
     */
    private EMCallManager.EMCameraDataProcessor cameraProcessor = new EMCallManager.EMCameraDataProcessor() {
        // Offset added to every processed byte; it stays 0 in this class, so only the clamping
        // below changes any value.
        byte brightness = 0;

        @Override
        public synchronized void onProcessData(byte[] data, Camera camera, int width, int height, int rotateAngle) {
            // Walks only the first width*height bytes of the frame, adds brightness and clamps
            // each to 16..235; with brightness 0 a byte of 10 becomes 16, 240 becomes 235 and 100
            // stays 100.
            for (int i = 0; i < width * height; i++) {
                // Masking with 0xFF reads the signed byte as 0..255, so a stored -16 is handled as
                // 240 rather than as a negative value.
                int src = data[i] & 0xFF;
                int dst = src + brightness;
                if (dst < 16) {
                    dst = 16;
                }
                if (dst > 235) {
                    dst = 235;
                }
                data[i] = (byte) (dst & 0xFF);
            }
        }
    };

    private BaseMulTypeAdapter<IMulTypeHelper> messageAdapter;

    private List<IMulTypeHelper> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity (after process death or a configuration rebuild) is closed at once
        // instead of trying to rejoin a call, and none of the setup below runs.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        setContentView(R.layout.em_activity_video_call2);
        // Keeps the screen on and lets the call show over the lock screen and wake the device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // The ButterKnife fields are bound only after the layout is set, and the fields found by
        // id below must be looked up before the listeners are attached.
        initWindow();

        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        uiHandler = new Handler();

        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        bottomContainer = (LinearLayout) findViewById(R.id.ll_bottom_container);
        finishLayout = (LinearLayout) findViewById(R.id.ll_video_finish);

        nextButton = (Button) findViewById(R.id.tv_video_next);
        closeText = (TextView) findViewById(R.id.tv_video_xx);
        speakerIcon = (ImageView) findViewById(R.id.iv_video_ysq);
        voiceToggleIcon = (ImageView) findViewById(R.id.iv_video_qhyy);
        viewCaseButton = (Button) findViewById(R.id.tv_video_ckbl);
        cameraSwitchIcon = (ImageView) findViewById(R.id.iv_video_qhjt);
        callTimer = (Chronometer) findViewById(R.id.chronometer);
        callPanel = (LinearLayout) findViewById(R.id.ll_call);
        actionButtons = (RelativeLayout) findViewById(R.id.ll_btns);

        hangupButton = (TextView) findViewById(R.id.tv_call_hangup);


        patientNameText = (TextView) findViewById(R.id.user_name);

        // The root click toggles the bottom controls during an accepted call; all other listeners
        // route into the single onClick switch.
        rootLayout.setOnClickListener(this);

        finishLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        closeText.setOnClickListener(this);
        speakerIcon.setOnClickListener(this);
        voiceToggleIcon.setOnClickListener(this);
        viewCaseButton.setOnClickListener(this);
        cameraSwitchIcon.setOnClickListener(this);
        hangupButton.setOnClickListener(this);
        toolbar_leftLin1.setOnClickListener(this);
        // 获取callInfo数据
        memberMobile = callInfo.getMemberMobile();
        orderSn = callInfo.getOrderSn();
        // Concatenating with "" turns the numeric order id into a string, for example 42 becomes
        // "42", which is the form fetchOrderInfo sends.
        orderId = "" + callInfo.getOrderId();
        GlideClient.load(callInfo.getWorkPhoto(), mIvVoiceBg);
        GlideClient.load(callInfo.getWorkPhoto(), user_head);

        uuid = UUID.randomUUID().toString();
        // 加载用户信息
        tvAge.setText(callInfo.getMedicalRecord().getSex() + " " + callInfo.getMedicalRecord().getAge() + "岁");
        tvAddress.setText(callInfo.getMedicalRecord().getCity());
        // Only the part of the city before the first space is kept here, so "Province City" shows
        // as "Province".
        mTvMsg.setText(callInfo.getMedicalRecord().getName() + "  " + callInfo.getMedicalRecord().getSex() + "/" + callInfo.getMedicalRecord().getAge() + "岁/" + callInfo.getMedicalRecord().getCity().split(" ")[0]);

        // Asks the SDK to send a push notification when the callee is offline.
        EMClient.getInstance().callManager().getCallOptions().setIsSendPushIfOffline(true);
        localSurface = (EMCallSurfaceView) findViewById(R.id.local_surface);
        // The local preview is drawn as a media overlay above the remote surface; it stays hidden
        // until the call is accepted.
        localSurface.setZOrderMediaOverlay(true);
        oppositeSurface = (EMCallSurfaceView) findViewById(R.id.opposite_surface);
        // The listener is registered before the surfaces are bound and before the timeout is
        // armed, so state changes from this point on reach the UI.
        registerCallStateListener();
        EMClient.getInstance().callManager().setSurfaceView(localSurface, oppositeSurface);
        localSurface.setVisibility(View.GONE);

        // Removing first keeps only one pending timeout; the CONNECTED/ACCEPTED and DISCONNECTED
        // paths cancel it again.
        callHandler.removeCallbacks(timeoutRunnable);
        callHandler.postDelayed(timeoutRunnable, callTimeoutMillis);
        EMClient.getInstance().callManager().setCameraDataProcessor(cameraProcessor);
        oppositeSurface.setScaleMode(VideoView.EMCallViewScaleMode.EMCallViewScaleModeAspectFill);

        // Starts in the ringing layout; showChatPanel swaps to the in-call controls once the call
        // is accepted.
        showCallPanel();


        callTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                Log.e("tag", "time:" + (SystemClock.elapsedRealtime() - chronometer.getBase()));
            }
        });

        // The ringtone starts looping 300 ms later and is stopped in the ACCEPTED branch.
        ringtonePlayer = MediaPlayer.create(VideoCallActivity.this,
                R.raw.huanxin);// 打电话铃声
        callHandler.sendEmptyMessage(0);
        callHandler.postDelayed(new Runnable() {
            public void run() {
                ringtonePlayer.setLooping(true);
                ringtonePlayer.start();
            }
        }, 300);
        // The timer starts counting at creation, so the duration read on disconnect or back press
        // includes the ringing time; "%s" shows the bare elapsed time.
        callTimer.setFormat("%s");
        callTimer.setBase(SystemClock.elapsedRealtime());
        callTimer.start();

        // 患者姓名
        patientNameText.setText("患者：" + callInfo.getMedicalRecord().getName());

        // Fills the medical-record panel asynchronously; the header fields above already come from
        // callInfo.
        loadOrderInfo();

        mRvMessage.setLayoutManager(new LinearLayoutManager(context));
        // Adapter for new-order notices added by NewOrderEvent; every item added in this class is
        // a NewOrderHelper, which the cast in the query handler relies on.
        messageAdapter = new BaseMulTypeAdapter<IMulTypeHelper>(context, messages) {


            @Override
            public void convert(ViewHolder holder, IMulTypeHelper item) {

                // Opens the order detail screen for this row's order, with isSchedule set to true.
                holder.setOnClickListener(R.id.mTvQuery, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, MineOrderDetailActivity.class);
                        intent.putExtra("orderId", ((NewOrderHelper) item).getOrderId());
                        intent.putExtra("isSchedule", true);
                        startActivity(intent);
                    }
                });

                holder.setOnClickListener(R.id.mTvIgnore, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the holder's current adapter position, so the correct row is
                        // removed even after earlier rows were dismissed.
                        messageAdapter.remove(holder.getAdapterPosition());
                    }
                });

                super.convert(holder, item);
            }
        };
        mRvMessage.setAdapter(messageAdapter);
    }

    /**
     * 加载订单信息
     */
    private void loadOrderInfo() {
        // Delegates to fetchOrderInfo, which parses the record and fills the panel.
        fetchOrderInfo();

    }

    /**
     * 注册通话状态监听
     */
    void registerCallStateListener() {
        // Turns the speaker on and marks the call connected as soon as the listener is set up,
        // before any state arrives; CONNECTING and CONNECTED repeat the same steps on the UI
        // thread.
        speakerIcon.setImageResource(R.drawable.mianti_icon);
        openSpeakerOn();
        connected = true;
        callStateListener = new EMCallStateChangeListener() {
            @Override
            public void onCallStateChanged(EMCallStateChangeListener.CallState callState, final EMCallStateChangeListener.CallError error) {
                switch (callState) {
                    case CONNECTING: // 正在连接对方
                        // Callbacks can arrive off the main thread, so every view change here is
                        // posted with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                speakerIcon.setImageResource(R.drawable.mianti_icon);
                                openSpeakerOn();
                                connected = true;
                            }
                        });
                        break;
                    case CONNECTED: // 双方已经建立连接
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                speakerIcon.setImageResource(R.drawable.mianti_icon);
                                openSpeakerOn();
                                connected = true;
                            }
                        });
                        break;
                    case ACCEPTED: // 电话接通成功

                        // Acceptance cancels the unanswer timeout, stops both ring sources, shows
                        // the local preview, marks the call NORMAL and started, tells the server
                        // the consultation began, and switches to the chat panel; a failure while
                        // stopping the ring is swallowed so the rest still runs.
                        callHandler.removeCallbacks(timeoutRunnable);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (soundPool != null) {
                                        soundPool.stop(streamId);
                                    }
                                    if (ringtonePlayer != null) {
                                        ringtonePlayer.stop();
                                    }
                                } catch (Exception e) {
                                }
                                speakerIcon.setImageResource(R.drawable.mianti_icon);
                                localSurface.setVisibility(View.VISIBLE);
                                openSpeakerOn();
                                connected = true;
                                callStarted = true;
                                callStatus = CallStatus.NORMAL;
                                startConsultation();
                                showChatPanel();
                            }
                        });

                        break;
                    case NETWORK_DISCONNECTED:
                        // A dropped network ends the consultation with type "2", unlike the "1"
                        // sent when the doctor confirms ending.
                        ToastUtils2.show("电话断开连接，请重新再试");
                        endConsultation("2");
                        break;
                    case NETWORK_UNSTABLE:
                        ToastUtils2.show("网络不太稳定~");
                        break;
                    // Remote video pause and resume mirror into the local voice/video layout;
                    // VOICE_RESUME falls through to the same resume path.
                    case VIDEO_PAUSE:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pauseVideo();
                            }
                        });
                        break;
                    case VOICE_RESUME:
                    case VIDEO_RESUME:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                resumeVideo();
                            }
                        });
                        break;
                    case DISCONNECTED: // 电话断了

                        // On disconnect the timer is frozen and its text saved as callDuration,
                        // then callStatus is set from the error before the delayed finish.
                        callHandler.removeCallbacks(timeoutRunnable);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callTimer.stop();
                                callDuration = callTimer.getText().toString();
                                // Rejection, unavailable and busy each set a status and show a
                                // toast; no-response and SDK-version mismatch only set a status; a
                                // transport error leaves the status as it was.
                                if (error == EMCallStateChangeListener.CallError.REJECTED) {
                                    callStatus = CallStatus.BEREFUSED;
                                    VideoCallActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils2.show("对方已拒绝接听，请稍后再拨...");
                                        }
                                    });
                                } else if (error == EMCallStateChangeListener.CallError.ERROR_TRANSPORT) {
                                    // 传输错误时不修改通话状态
                                } else if (error == EMCallStateChangeListener.CallError.ERROR_UNAVAILABLE) {
                                    callStatus = CallStatus.OFFLINE;
                                    VideoCallActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils2.show("对方不在线，请稍后再拨...");
                                        }
                                    });
                                } else if (error == EMCallStateChangeListener.CallError.ERROR_BUSY) {
                                    callStatus = CallStatus.BUSY;
                                    VideoCallActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils2.show("用户正忙，请稍后再拨...");
                                        }
                                    });
                                } else if (error == EMCallStateChangeListener.CallError.ERROR_NORESPONSE) {
                                    callStatus = CallStatus.NO_RESPONSE;
                                } else if (error == EMCallStateChangeListener.CallError.ERROR_LOCAL_SDK_VERSION_OUTDATED ||
                                        error == EMCallStateChangeListener.CallError.ERROR_REMOTE_SDK_VERSION_OUTDATED) {
                                    callStatus = CallStatus.VERSION_NOT_SAME;
                                } else {
                                    // With no specific error, a local rejection wins over a normal
                                    // end; otherwise any status other than NORMAL becomes
                                    // CANCELLED, so an unanswered call that is hung up reports
                                    // CANCELLED while an accepted one stays NORMAL.
                                    if (rejected) {
                                        callStatus = CallStatus.REFUSED;
                                    } else if (ended) {
                                        callStatus = CallStatus.NORMAL;
                                    } else if (callStatus != CallStatus.NORMAL) {
                                        callStatus = CallStatus.CANCELLED;
                                    }
                                }
                                scheduleFinish();
                            }

                            // After 200 ms the listener is removed first, so no further state
                            // changes reach the closing activity, then a 1200 ms fade of the root
                            // starts and finish is called.
                            private void scheduleFinish() {

                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        unregisterCallStateListener();
                                        Animation mHiddenAction = new AlphaAnimation(1.0f, 0.0f);
                                        mHiddenAction.setDuration(1200);
                                        rootLayout.startAnimation(mHiddenAction);
                                        finish();
                                    }
                                }, 200);
                            }
                        });


                        break;
                    default:
                        break;
                }
            }
        };
        // Registered with the global call manager, so it stays active until
        // unregisterCallStateListener runs in the disconnect path.
        EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);
    }

    void unregisterCallStateListener() {
        EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
    }

    /**
     * 结束会诊接口
     */
    private void endConsultation(String type) {
        // Sends the order status with the given type code; only on business success is the timer
        // stopped and message 4 sent to callHandler, so a failed request leaves the call running.
        ApiClient.updateOrderStatus(this, orderSn, type, new ResponseCallback<NewBaseResp>(NewBaseResp.class) {
            @Override
            protected void onBizSuccess(NewBaseResp data) {
                callTimer.stop();
                callHandler.sendEmptyMessage(4);
                super.onBizSuccess(data);
            }
        });
    }

    /**
     * 开始会诊
     */
    private void startConsultation() {
        // Notifies the server that the consultation started; called once from the ACCEPTED branch.
        ApiClient.callOut(this, orderSn, new ResponseCallback<NewBaseResp>(NewBaseResp.class) {
            @Override
            protected void onBizSuccess(NewBaseResp data) {
                super.onBizSuccess(data);
            }
        });
    }

    @Override
    @OnClick({R.id.root_layout, R.id.ll_video_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root_layout:
                // The bottom controls can be toggled only while callStatus is NORMAL, which the
                // ACCEPTED branch sets.
                if (callStatus == CallStatus.NORMAL) {
                    if (bottomContainer.getVisibility() == View.VISIBLE) {
                        bottomContainer.setVisibility(View.GONE);
                    } else {
                        bottomContainer.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.ll_video_finish:
                // Sends the reminder to the patient and hides the finish layout.
                sendRemindMessage();
                break;
            case R.id.tv_swith:
                // The button text doubles as the mode flag: "切换语音" means video is showing, so a
                // tap switches to voice, and any other text switches back to video.
                if (tv_swith.getText().toString().equals("切换语音")) {
                    // 语音通话
                    pauseVideo();
                } else {
                    // 视频通话
                    resumeVideo();
                }
                break;
            case R.id.iv_video_qhyy:
                // Toggles outgoing voice: when muted, voice transfer resumes and the icon changes
                // back; otherwise voice transfer is paused.
                if (voiceMuted) {
                    voiceToggleIcon.setImageResource(R.drawable.jingyin);
                    try {
                        EMClient.getInstance().callManager().resumeVoiceTransfer();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    voiceMuted = false;
                } else {
                    voiceToggleIcon.setImageResource(R.drawable.jingyin_icon);
                    try {
                        EMClient.getInstance().callManager().pauseVoiceTransfer();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    voiceMuted = true;
                }
                break;

            case R.id.iv_video_ysq:
                // Flips the same voiceMuted flag and voice transfer as the toggle above, so
                // pressing one button after the other undoes the first; only the icon set on
                // speakerIcon differs.
                if (voiceMuted) {
                    speakerIcon.setImageResource(R.drawable.mianti_icon);
                    try {
                        EMClient.getInstance().callManager().resumeVoiceTransfer();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    voiceMuted = false;
                } else {
                    speakerIcon.setImageResource(R.drawable.mianti);
                    try {
                        EMClient.getInstance().callManager().pauseVoiceTransfer();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    voiceMuted = true;
                }
                break;
            case R.id.tv_video_ckbl:
            case R.id.tv_video_ckbl_2:
                // Shrinks the call so the case details underneath can be read; in video mode a
                // floating window keeps the remote video visible.
                minimizeVideo();
                break;
            case R.id.iv_video_qhjt:
                // Hands the camera-switch button off to callHandler as message 6.
                callHandler.sendEmptyMessage(6);
                break;
            case R.id.tv_call_hangup:
                // Reports hang-up type "6" to the server; the timer stop and message 4 happen only
                // once that request succeeds.
                hangUp();
                break;
            case R.id.tv_video_next:
            case R.id.tv_video_xx:
                // Both end buttons ask for confirmation and then end the consultation with type
                // "1".
                ConfirmDialog confirmDialog = new ConfirmDialog();
                confirmDialog.show("", "确认要结束当前视频咨询吗？", " 确认 ", " 取消 ", new ConfirmListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        endConsultation("1");
                    }
                }, VideoCallActivity.this);
                break;
            case R.id.toolbar_leftLin1:
                // The toolbar back area restores the full call view from the minimized state.
                restoreVideo();
                break;
            default:
                break;
        }
    }

    private void minimizeVideo() {
        minimized = true;
        if (!voiceMode) {
            // The root is shrunk to 1x1 at the right edge instead of hidden, so the activity and
            // its surfaces stay attached while the content behind is usable.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            params.gravity = Gravity.RIGHT;
            params.width = 1;
            params.height = 1;
            rootLayout.setLayoutParams(params);
            localSurface.setVisibility(View.GONE);
            // In video mode the remote stream is moved into the floating window; in voice mode
            // only the root is shrunk.
            showFloatingWindow();
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            params.gravity = Gravity.RIGHT;
            params.width = 1;
            params.height = 1;
            rootLayout.setLayoutParams(params);
        }
    }

    public void restoreVideo() {
        minimized = false;
        if (!voiceMode) {
            // Removes the floating window only if one is attached, then clears the reference so
            // later resume or pause calls know none exists.
            if (windowManager != null && floatContainer != null) {
                windowManager.removeView(floatContainer);
                floatContainer = null;
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rootLayout.setLayoutParams(params);
            // The local preview comes back only for an accepted call; before acceptance it stays
            // hidden as it was in onCreate.
            if (callStarted) {
                localSurface.setVisibility(View.VISIBLE);
            }
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) oppositeSurface.getLayoutParams();
            params2.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params2.height = ViewGroup.LayoutParams.MATCH_PARENT;
            oppositeSurface.setLayoutParams(params2);
            // The surfaces are bound back to the full-screen views, and video transfer is paused
            // and resumed right after so the stream continues on the newly bound pair.
            EMClient.getInstance().callManager().setSurfaceView(localSurface, oppositeSurface);
            try {
                EMClient.getInstance().callManager().pauseVideoTransfer();
                EMClient.getInstance().callManager().resumeVideoTransfer();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        } else {
            // In voice mode the root returns to full size but the remote surface stays 1x1, so the
            // voice background remains in view.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rootLayout.setLayoutParams(params);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) oppositeSurface.getLayoutParams();
            params2.width = 1;
            params2.height = 1;
            oppositeSurface.setLayoutParams(params2);
        }

    }

    /**
     * 切换为视频
     */
    private void resumeVideo() {
        // Clears voice mode, restarts video transfer and shows the camera-switch button; if
        // minimized, a floating window is created only when none exists, otherwise the full-screen
        // surfaces are sized to fill the screen.
        voiceMode = false;
        try {
            EMClient.getInstance().callManager().resumeVideoTransfer();
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        cameraSwitchIcon.setVisibility(View.VISIBLE);
        tv_swith.setText("切换语音");
        if (minimized) {
            if (floatContainer == null) {
                showFloatingWindow();
            }
        } else {
            localSurface.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) oppositeSurface.getLayoutParams();
            params2.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params2.height = ViewGroup.LayoutParams.MATCH_PARENT;
            oppositeSurface.setLayoutParams(params2);
        }
        mLayVioceBg.setVisibility(View.GONE);

    }


    private void showFloatingWindow() {

        // Builds a 72x128 dp window at the top right of the screen; the dp values are converted to
        // pixels for the current density.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = DisplayUtil.dp2px(this, 72.0F);
        int height = DisplayUtil.dp2px(this, 128.0F);
        floatParams = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_APPLICATION, 0, PixelFormat.TRANSLUCENT);
        floatParams.gravity = Gravity.RIGHT | Gravity.TOP;
        floatContainer = (ViewContainer) (View.inflate(this, R.layout.minvideo_layout, null));
        // Not focusable and not touch-modal, so key events and touches outside the small window go
        // to the windows behind it.
        floatParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // This local surface shadows the oppositeSurface field: the SDK draws remote video into
        // the floating window, while the field still refers to the full-screen view that
        // restoreVideo binds back.
        EMCallSurfaceView oppositeSurface = (EMCallSurfaceView) floatContainer.findViewById(R.id.opposite_surface1);
        gestureDetector = new GestureDetector(this, new SingleTapListener());
        windowManager.addView(floatContainer, floatParams);
        // Every touch on the floating window goes through TouchDragListener, which moves the
        // window and passes the event to the gesture detector.
        floatContainer.setOnTouchListener(new TouchDragListener());
        EMClient.getInstance().callManager().setSurfaceView(localSurface, oppositeSurface);
        try {
            // Pause-then-resume after rebinding makes video transfer continue into the floating
            // window's surface.
            EMClient.getInstance().callManager().pauseVideoTransfer();
            EMClient.getInstance().callManager().resumeVideoTransfer();
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    private void pauseVideo() {
        // Voice mode pauses outgoing video, hides the camera switch and local preview, and shows
        // the voice background; the button text becomes "切换视频" so the next tap resumes video.
        voiceMode = true;
        try {
            EMClient.getInstance().callManager().pauseVideoTransfer();
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        cameraSwitchIcon.setVisibility(View.GONE);
        tv_swith.setText("切换视频");
        localSurface.setVisibility(View.GONE);
        if (minimized) {
            // When minimized, the floating window is removed and the reference cleared, since
            // there is no video left to show in it.
            if (windowManager != null && floatContainer != null) {
                windowManager.removeView(floatContainer);
                floatContainer = null;
            }
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) oppositeSurface.getLayoutParams();
            params.width = 1;
            params.height = 1;
            // The 1x1 remote surface sits at the right edge.
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            oppositeSurface.setLayoutParams(params);
        }
        mLayVioceBg.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Each renderer is disposed and the field set to null so the surfaces are not reused after
        // destruction; EventBus is unregistered before the superclass teardown.
        if (localSurface != null) {
            localSurface.getRenderer().dispose();
            localSurface = null;
        }
        if (oppositeSurface != null) {
            oppositeSurface.getRenderer().dispose();
            oppositeSurface = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the list and adapter are changed without extra posting;
     * each event adds one row and refreshes the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NewOrderEvent(OrderEvent event) {
        messages.add(new NewOrderHelper(event.getOrderId()));
        messageAdapter.notifyDataSetChanged();
    }

    class SingleTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // onSingleTapConfirmed fires after ACTION_UP, so the dragged flag set there is already
            // current; only a tap without movement restores the call.
            if (!dragged) {
                restoreVideo();
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    private class TouchDragListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            switch (event.getAction()) {
                // ACTION_DOWN resets the drag flag and stores both screen and view-local
                // positions.
                case MotionEvent.ACTION_DOWN:
                    dragged = false;
                    downRawX = (int) event.getRawX();
                    downRawY = (int) event.getRawY();
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveRawX = (int) event.getRawX();
                    moveRawY = (int) event.getRawY();
                    // With RIGHT gravity, x is the distance from the right edge, so the sign is
                    // reversed: moving the finger from raw x 500 to 520 lowers x by 20 and the
                    // window moves 20 px right; y grows downward with TOP gravity, so it follows
                    // the finger directly.
                    floatParams.x += downRawX - moveRawX;
                    floatParams.y += moveRawY - downRawY;
                    windowManager.updateViewLayout(floatContainer, floatParams);
                    // The reference point moves with each step, so each ACTION_MOVE adds only the
                    // movement since the previous event.
                    downRawX = moveRawX;
                    downRawY = moveRawY;
                    break;
                case MotionEvent.ACTION_UP:
                    upX = (int) event.getX();
                    upY = (int) event.getY();
                    // Any difference of one pixel or more between the down and up positions within
                    // the view counts as a drag.
                    if (Math.abs(downX - upX) >= 1 || Math.abs(downY - upY) >= 1) {
                        dragged = true;
                    }
                    break;
                default:
                    break;
            }
            // The result of the gesture detector is returned for every action, which decides
            // whether the touch stream continues to this view.
            return gestureDetector.onTouchEvent(event);
        }

    }

    @Override
    public void onBackPressed() {
        // While minimized and in the foreground, back restores the call; otherwise it records the
        // duration and, for an accepted call, asks to end it with type "1"; before acceptance it
        // falls back to the default behaviour, which finishes the activity.
        if (minimized && resumed) {
            restoreVideo();
        } else {
            callDuration = callTimer.getText().toString();
            if (callStarted) {
                ConfirmDialog confirmDialog = new ConfirmDialog();
                confirmDialog.show("", "确认要结束当前视频咨询吗？", " 确认 ", " 取消 ", new ConfirmListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        endConsultation("1");
                    }
                }, this);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // When the user leaves with Home or a similar action during an accepted call, outgoing
        // video is paused; onResume resumes it.
        if (callStarted) {
            try {
                EMClient.getInstance().callManager().pauseVideoTransfer();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // A GONE voice background means the call was in video mode, so video is resumed only then;
        // a call left in voice mode stays paused.
        if (callStarted && mLayVioceBg.getVisibility() == View.GONE) {
            resumeVideo();
        }
    }

    /**
     * 提醒用户
     */
    private void sendRemindMessage() {
        // The reminder is a command message with action "专家" sent to the patient's account id
        // stored in memberMobile.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody cmdMsgBody = new EMCmdMessageBody("专家");
        message.addBody(cmdMsgBody);
        message.setTo(memberMobile);
        EMClient.getInstance().chatManager().sendMessage(message);
        // Posts a task for 120 seconds later whose body does nothing.
        callHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
            }
        }, 1000 * 120);
        // INVISIBLE rather than GONE keeps the layout's space, so the surrounding views do not
        // shift.
        finishLayout.setVisibility(View.INVISIBLE);

        ToastUtils2.show("提醒已发送至用户", 2000);
    }

    /**
     * 挂断
     */
    private void hangUp() {

        // Reports hang-up with type "6"; the timer stops and message 4 goes to callHandler only
        // when the request succeeds.
        ApiClient.sendInform(this, orderSn, "6", new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                callTimer.stop();
                callHandler.sendEmptyMessage(4);
            }
        });
    }

    /**
     * The ringing panel and the in-call bottom controls are never visible together; showChatPanel
     * reverses both settings.
     */
    private void showCallPanel() {
        callPanel.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.GONE);
    }

    private void showChatPanel() {
        callPanel.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.VISIBLE);
    }


    /**
     * 获取订单信息
     */
    public void fetchOrderInfo() {
        // The body is parsed only if it does not contain "异常", and the panel is filled only when
        // the record's age is non-null, so an error body or a record without an age leaves the
        // panel unchanged.
        ApiClient.getMedicalRecord(this, orderId, new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("tag", "mineOrderInfo" + response.body().toString());
                if (!response.body().toString().contains("异常")) {
                    orderInfo = new Gson().fromJson(response.body().toString(), OrderInfoBean.class);
                    if (orderInfo.getMedicalRecord().getAge()!=null){
                        showOrderInfo(orderInfo);
                    }
                }
            }
        });
    }

    /**
     * 显示订单信息
     */
    private void showOrderInfo(OrderInfoBean orderInfo) {

        // Fills the record panel from the parsed order and then builds the image grid.
        txtAge.setText(orderInfo.getMedicalRecord().getAge());
        txtCity.setText(orderInfo.getMedicalRecord().getCity());
        txtDesc.setText(orderInfo.getMedicalRecord().getDescript());
        txtRelate.setText(orderInfo.getMedicalRecord().getRelationShip());
        etName.setText(orderInfo.getMedicalRecord().getName());
        txtSex.setText(orderInfo.getMedicalRecord().getSex());

        ArrayList<ImageInfo> imageInfos = new ArrayList<>();
        if (orderInfo.getMedicalRecordImage() != null && orderInfo.getMedicalRecordImage().size() > 0) {
            // 遇到第一张空图片即停止
            for (int i = 0; i < orderInfo.getMedicalRecordImage().size() && orderInfo.getMedicalRecordImage().get(i) != null; i++) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(orderInfo.getMedicalRecordImage().get(i).getThumbnail());
                info.setBigImageUrl(orderInfo.getMedicalRecordImage().get(i).getSource());
                imageInfos.add(info);
                // The grid adapter is rebuilt each step with the growing list, so after the loop
                // it holds every image collected.
                nineGrid.setAdapter(new NineGridAdapter(imageInfos, VideoCallActivity.this));
            }
        }
    }

    @Override
    protected void onPause() {
        // Cleared before the superclass pause so onBackPressed treats a backgrounded minimized
        // call as not resumed.
        resumed = false;
        super.onPause();
    }
}
