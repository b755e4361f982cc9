/*
 * Runs the incoming video-consultation call screen for a professor. It reads the patient from the
 * launch intent's JSON extra, plays a ringtone, and waits for the answer or reject icon. After
 * that, SDK call-state callbacks drive the UI on the main thread: they start the chronometer,
 * switch between video and voice layouts, and classify how the call ended before finishing. Video
 * can shrink into a draggable overlay window and come back full screen, with smallWindow and
 * voiceMode together deciding which layout each path applies. Medical-record details are fetched
 * by order id, and new-order events arrive through EventBus into a list with view and dismiss
 * actions.
 */
package com.valletia.professor.call;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hyphenate.chat.EMCallManager.EMCameraDataProcessor;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMCallStateChangeListener.CallError;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMCallSurfaceView;
import com.hyphenate.util.EMLog;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.okgo.model.Response;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.mcxtzhang.commonadapter.rv.mul.BaseMulTypeAdapter;
import com.mcxtzhang.commonadapter.rv.mul.IMulTypeHelper;
import com.superrtc.sdk.VideoView;
import com.valletia.common.bean.NewBaseResp;
import com.valletia.common.bean.ProfessorEntity;
import com.valletia.common.dialog.ConfirmDialog;
import com.valletia.common.dialog.ConfirmListener;
import com.valletia.common.http.GlideClient;
import com.valletia.common.utils.TimeUtils;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.common.widget.ViewContainer;
import com.valletia.common.widget.imageview.CircleImageView;
import com.valletia.common.widget.listview.CustomGridView;
import com.valletia.common.widget.navigation.util.DisplayUtil;
import com.valletia.professor.R;
import com.valletia.professor.call.order.NewOrderHelper;
import com.valletia.professor.event.OrderEvent;
import com.valletia.professor.info.MineOrderDetailActivity;
import com.valletia.professor.info.imageViewPager.NineGridAdapter;
import com.valletia.professor.me.bean.OrderInfoBean;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;
import com.valletia.professor.network.StringResponseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 呼叫界面
 */
public class ProfessorCallActivity extends CallActivity {
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.toolbar_leftLin1)
    LinearLayout toolbar_leftLin1;
    @BindView(R.id.tv_video_ckbl)
    Button tvVideoCkbl;

    @BindView(R.id.tv_swith)
    Button tv_swith;
    @BindView(R.id.tv_video_xx)
    TextView tvVideoXx;
    @BindView(R.id.iv_video_qhyy)
    ImageView ivVideoQhyy;
    @BindView(R.id.iv_video_qhjt)
    ImageView ivVideoQhjt;
    @BindView(R.id.iv_video_ysq)
    ImageView ivVideoYsq;
    @BindView(R.id.llCallAnswer)
    LinearLayout llCallAnswer;

    @BindView(R.id.icon_waitviedo)
    ImageView icon_waitviedo;
    @BindView(R.id.icon_beginviedo)
    ImageView iconBeginviedo;
    @BindView(R.id.tv_viedo_desc)
    TextView tvViedoDesc;


    @BindView(R.id.hint_time)
    TextView hintTime;
    /**
     * Its displayed text is copied into callDuration when the call disconnects and whenever back
     * is pressed.
     */
    @BindView(R.id.chronometer)
    MyChronometer chronometer;

    @BindView(R.id.mLayVioceBg)
    LinearLayout mLayVioceBg;
    @BindView(R.id.mIvVoiceBg)
    CircleImageView mIvVoiceBg;

    @BindView(R.id.ll_bottom_container)
    LinearLayout llBottomContainer;
    @BindView(R.id.bottom)
    LinearLayout bottom;

    @BindView(R.id.header_image)
    CircleImageView headerImage;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_title)
    TextView userTitle;
    @BindView(R.id.text_hospital)
    TextView textHospital;
    @BindView(R.id.patient_ame)
    TextView patientAme;
    @BindView(R.id.patient_sex_age)
    TextView patientSexAge;
    @BindView(R.id.patient_address)
    TextView patientAddress;
    @BindView(R.id.txt_age)
    TextView txtAge;
    @BindView(R.id.txt_sex)
    TextView txtSex;
    @BindView(R.id.et_name)
    TextView etName;
    @BindView(R.id.txt_relate)
    TextView txtRelate;
    @BindView(R.id.txt_city)
    TextView txtCity;
    @BindView(R.id.txt_desc)
    TextView txtDesc;
    @BindView(R.id.nineGrid)
    CustomGridView nineGrid;

    @BindView(R.id.mLayTopContainer)
    LinearLayout mLayTopContainer;
    @BindView(R.id.mTvMsg)
    TextView mTvMsg;
    @BindView(R.id.mRvMessage)
    RecyclerView mRvMessage;
    @BindView(R.id.mMedicaLayout)
    LinearLayout mMedicaLayout;

    /**
     * Non-null only while the overlay is attached to windowManager: showFloatWindow sets it, and
     * restoreVideo and pauseVideo remove the view and null it. minimizeVideo and resumeVideo check
     * it for null so the overlay is never added twice.
     */
    ViewContainer floatContainer;
    WindowManager.LayoutParams floatParams;
    WindowManager windowManager;

    private boolean connected;
    private boolean voiceMuted;
    /**
     * Set only by tapping the answer icon. The DISCONNECTED branch reads it when the error matches
     * none of the listed cases.
     */
    private boolean answered;
    /**
     * True from minimizeVideo until restoreVideo. While it is set, pauseVideo and resumeVideo act
     * on the overlay instead of the full-screen surfaces.
     */
    private boolean smallWindow;
    /**
     * Set by pauseVideo and cleared by resumeVideo. minimizeVideo and restoreVideo read it to
     * decide whether the overlay and the local preview are involved.
     */
    private boolean voiceMode;
    /**
     * Set on ACCEPTED. It gates the back-press confirmation, pausing video in onUserLeaveHint, and
     * resuming video in onResume.
     */
    private boolean callAccepted;
    /**
     * orderSn is the key sent with the reject notice and the order status update, while orderId is
     * only used to fetch the medical record.
     */
    private String orderSn;
    private String orderId;
    /**
     * Created in onCreate on the main thread. It runs the delayed finish after DISCONNECTED and
     * the countdown ticks.
     */
    private Handler handler;

    /**
     * Registered with the call manager in onCreate, so each camera frame passes through
     * onProcessData before the SDK uses it.
     */
    private EMCameraDataProcessor cameraDataProcessor = new EMCameraDataProcessor() {
        // Added to every processed byte. At its initial value of 0 the loop only clamps values
        // into 16..235.
        byte brightnessOffset = 0;
        @Override
        public synchronized void onProcessData(byte[] data, Camera camera, int width, int height, int rotation) {
            for (int i = 0; i < width * height; i++) {
                // & 0xFF turns the signed byte into 0..255. For example, byte -20 becomes 236, is
                // clamped to 235, and is written back as (byte) 235.
                int r = data[i] & 0xFF;
                r += brightnessOffset;
                if(r < 16) {
                    r = 16;
                }
                if(r > 235) {
                    r = 235;
                }
                data[i] = (byte) r;
            }
        }
    };

    /**
     * True between onResume and onPause. onBackPressed restores the minimized view only while the
     * screen is in front.
     */
    private boolean foreground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated from saved state, it closes at once instead of rebinding
        // to a call. super.onCreate has already run, as the framework requires.
        if(savedInstanceState != null){
            finish();
            return;
        }
        setContentView(R.layout.act_professor_call);
        // These flags let the ringing screen wake the device, show over the lock screen, and keep
        // the display on for the whole call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                |WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                |WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                |WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handler = new Handler();
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initWindow();
        // A fresh random id is generated for each screen instance. The caller's username comes
        // from the intent.
        callId = UUID.randomUUID().toString();
        username = getIntent().getStringExtra("username");
        // The "extra" string must hold a ProfessorEntity as JSON. Every later line dereferences
        // the parsed object and its sex and city values without checks.
        ProfessorEntity professorEntity = new Gson().fromJson(getIntent().getStringExtra("extra"), ProfessorEntity.class);
        patientAddress.setText(professorEntity.getCity());
        patientAme.setText("患者：" + professorEntity.getName());
        GlideClient.load(professorEntity.getWorkPhoto(), mIvVoiceBg);
        GlideClient.load(professorEntity.getWorkPhoto(), headerImage);
        // The summary joins name, a sex label (the one for "0", otherwise the other), age, and
        // only the first space-separated token of city. For example, a city of "A B" shows just
        // "A".
        mTvMsg.setText(professorEntity.getName() + "  " + (professorEntity.getSex().equals("0") ? "男" : "女") + "/" + professorEntity.getAge() + "岁/" + professorEntity.getCity().split(" ")[0]);


        orderSn = professorEntity.getOrderSn();
        orderId = professorEntity.getOrderId();
        if (professorEntity.getSex().equals("0")) {
            patientSexAge.setText("男 " + professorEntity.getAge() + "岁");
        } else {
            patientSexAge.setText("女 " + professorEntity.getAge() + "岁");
        }

        // The local preview is drawn as a media overlay on top of the remote surface so it stays
        // visible above the full-screen remote video.
        localSurface = (EMCallSurfaceView) findViewById(R.id.local_surface);
        localSurface.setZOrderMediaOverlay(true);
        localSurface.setZOrderOnTop(true);
        oppositeSurface = (EMCallSurfaceView) findViewById(R.id.opposite_surface);

        registerCallStateListener();

        // With no call in progress (IDLE or DISCONNECTED), the screen closes before any ringtone,
        // timeout or surface binding is set up.
        if (EMClient.getInstance().callManager().getCallState() == CallState.IDLE
                || EMClient.getInstance().callManager().getCallState() == CallState.DISCONNECTED) {
            finish();
            return;
        }

        // The local preview stays hidden until the answer icon makes it visible.
        localSurface.setVisibility(View.INVISIBLE);

        // play ringtone
        soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);



        // 　加载声音
        soundId = soundPool.load(this, R.raw.huanxin, 1);
        // SoundPool.load finishes asynchronously, so playback is deferred 300 ms to give the
        // sample time to load. streamId is kept so ACCEPTED can stop that stream.
        callHandler.postDelayed(new Runnable() {
            public void run() {
                streamId = playRingtone();
            }
        }, 300);

        // Binds the full-screen surfaces to the SDK. showFloatWindow and restoreVideo rebind them
        // later when the layout changes.
        EMClient.getInstance().callManager().setSurfaceView(localSurface, oppositeSurface);
        // Removing first keeps only one pending timeout. 10 * 60 * 1000 = 600,000 ms, or ten
        // minutes; ACCEPTED and DISCONNECTED both cancel it.
        callHandler.removeCallbacks(timeoutRunnable);
        callHandler.postDelayed(timeoutRunnable, 10 * 60 * 1000);
        EMClient.getInstance().callManager().setCameraDataProcessor(cameraDataProcessor);
        oppositeSurface.setScaleMode(VideoView.EMCallViewScaleMode.EMCallViewScaleModeAspectFill);

        // Before answering, only the answer/reject row is shown. Both control bars stay hidden
        // until the answer icon is tapped.
        llCallAnswer.setVisibility(View.VISIBLE);
        llBottomContainer.setVisibility(View.GONE);
        bottom.setVisibility(View.GONE);

        refreshOrderInfo();

        mRvMessage.setLayoutManager(new LinearLayoutManager(context));

        // convert runs on every bind, so the click listeners are set again for each reused holder.
        // The query button opens MineOrderDetailActivity for that row's order id with isSchedule
        // set to true.
        adapter = new BaseMulTypeAdapter<IMulTypeHelper>(context, items) {
            @Override
            public void convert(ViewHolder holder, final IMulTypeHelper item) {
                holder.setOnClickListener(R.id.mTvQuery, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,MineOrderDetailActivity.class);
                        intent.putExtra("orderId",((NewOrderHelper)item).getOrderId());
                        intent.putExtra("isSchedule",true);
                        startActivity(intent);
                    }
                });

                holder.setOnClickListener(R.id.mTvIgnore, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than at bind time, so rows
                        // removed earlier do not make this remove the wrong row.
                        adapter.remove(holder.getAdapterPosition());
                    }
                });
                // The library's own per-type binding runs after the listeners are attached.
                super.convert(holder, item);
            }
        };
        mRvMessage.setAdapter(adapter);
    }

    /**
     * items is shared between this adapter and NewOrderEvent, which appends to it and then
     * notifies the adapter.
     */
    private BaseMulTypeAdapter<IMulTypeHelper> adapter;
    private List<IMulTypeHelper> items = new ArrayList<>();

    /**
     * Currently just delegates to loadOrderInfo.
     */
    private void refreshOrderInfo() {
        loadOrderInfo();
    }

    /**
     * set call state listener
     */
    void registerCallStateListener(){
        // The speaker is turned on and its icon set before any callback arrives. CONNECTING,
        // CONNECTED and ACCEPTED repeat the same three steps.
        ivVideoYsq.setImageResource(R.drawable.mianti_icon);
        openSpeakerOn();
        connected = true;


        // Every branch that touches views goes through runOnUiThread, so views are only changed on
        // the main thread, whichever thread delivers the callback.
        callStateListener = new EMCallStateChangeListener() {

            @Override
            public void onCallStateChanged(CallState callState, final CallError error) {
                switch (callState) {

                    case CONNECTING: // is connecting
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ivVideoYsq.setImageResource(R.drawable.mianti_icon);
                                openSpeakerOn();
                                connected = true;
                            }
                        });
                        break;
                    case CONNECTED: // connected
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ivVideoYsq.setImageResource(R.drawable.mianti_icon);
                                openSpeakerOn();
                                connected = true;
                            }
                        });
                        break;

                    // 语音或者视频通话接入的时候
                    case ACCEPTED: // call is accepted
                        // The timeout is cancelled as soon as the call is accepted, before the UI
                        // work is queued.
                        callHandler.removeCallbacks(timeoutRunnable);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any exception from stopping the ringtone is swallowed so the
                                // rest of the accept setup still runs.
                                try {
                                    if (soundPool != null) {
                                        soundPool.stop(streamId);
                                    }
                                } catch (Exception e) {
                                }

                                ivVideoYsq.setImageResource(R.drawable.mianti_icon);
                                openSpeakerOn();
                                connected = true;
                                callAccepted = true;

                                // Resetting the base to now makes the chronometer count from the
                                // moment of acceptance. The "%s" format shows the elapsed text
                                // with nothing around it.
                                chronometer.setVisibility(View.VISIBLE);
                                chronometer.setFormat("%s");
                                chronometer.setBase(SystemClock.elapsedRealtime());
                                // duration start
                                chronometer.start();
                                // NORMAL lets taps on root_layout toggle the control bars.
                                callStatus = CallStatus.NORMAL;
                            }
                        });
                        break;
                    // This closes the screen right away, without the 200 ms delay and fade that
                    // DISCONNECTED uses.
                    case NETWORK_DISCONNECTED:
                        ToastUtils2.show("电话断开连接，请重新再试");
                        finish();
                        break;
                    case NETWORK_UNSTABLE:
                        ToastUtils2.show("网络不太稳定~");
                        break;

                    // A paused video stream switches this screen to its voice layout. VOICE_RESUME
                    // and VIDEO_RESUME both switch it back through resumeVideo.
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
                    // 语音或者视频通话 挂断的时候
                    case DISCONNECTED: // call is disconnected
                        // The timeout is cancelled here as well, so it cannot fire after the call
                        // has ended.
                        callHandler.removeCallbacks(timeoutRunnable);
                        runOnUiThread(new Runnable() {

                            // After 200 ms the listener is removed first, so no further callbacks
                            // reach the closing screen. Then the speaker is closed, a 1200 ms fade
                            // to transparent starts on the root, and finish is called.
                            private void delayFinish() {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        unregisterCallStateListener();
                                        closeSpeakerOn();

                                        AlphaAnimation animation = new AlphaAnimation(1, 0);
                                        animation.setDuration(1200);
                                        rootLayout.startAnimation(animation);

                                        finish();
                                    }
                                }, 200);
                            }

                            @Override
                            public void run() {
                                // The chronometer is stopped and its text captured as callDuration
                                // before callStatus is decided.
                                chronometer.stop();
                                callDuration = chronometer.getText().toString();
                                // ERROR_TRANSPORT keeps whatever callStatus was already set.
                                // Errors not listed fall back to the rejected and answered flags.
                                if (error == CallError.REJECTED) {
                                    callStatus = CallStatus.BEREFUSED;
                                } else if(error == CallError.ERROR_TRANSPORT){
                                } else if (error == CallError.ERROR_UNAVAILABLE) {
                                    callStatus = CallStatus.OFFLINE;
                                } else if (error == CallError.ERROR_BUSY) {
                                    callStatus = CallStatus.BUSY;
                                } else if (error == CallError.ERROR_NORESPONSE) {
                                    callStatus = CallStatus.NO_RESPONSE;
                                } else if (error == CallError.ERROR_LOCAL_SDK_VERSION_OUTDATED ||
                                        error == CallError.ERROR_REMOTE_SDK_VERSION_OUTDATED) {
                                    callStatus = CallStatus.VERSION_NOT_SAME;
                                } else {
                                    // rejected is an inherited field. For example, a call that
                                    // ends with none of the listed errors after the answer icon
                                    // was tapped becomes NORMAL, while one never answered becomes
                                    // UNANSWERED.
                                    if (rejected) {
                                        callStatus = CallStatus.REFUSED;
                                    } else if (answered) {
                                        callStatus = CallStatus.NORMAL;
                                    } else {
                                        callStatus = CallStatus.UNANSWERED;
                                    }
                                }
                                delayFinish();

                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        };
        // The listener stays registered with the SDK until unregisterCallStateListener runs from
        // delayFinish.
        EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);
    }


    /**
     * Removes the same listener instance that registerCallStateListener added.
     */
    void unregisterCallStateListener(){
        EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
    }

    @Override
    protected void onDestroy() {
        // The surfaces are null when the screen closed before finding them (recreated, no call).
        if (localSurface != null) {
            // Each renderer is disposed before its reference is dropped, and both happen before
            // super.onDestroy.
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

    @Override
    public void onBackPressed() {
        // While minimized and in front, back restores the full-screen call instead of leaving.
        if(smallWindow && foreground){
            restoreVideo();
            return;
        }
        // The duration is captured even if the dialog that follows is cancelled.
        callDuration = chronometer.getText().toString();
        // Once the call is accepted, back only asks for confirmation, and confirming ends the
        // order with status "1". Before acceptance the default back behaviour applies.
        if (callAccepted)
            new ConfirmDialog().show("", "确认要结束当前视频咨询吗？", " 确认 ", " 取消 ", new ConfirmListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    endOrder("1");
                }
            },ProfessorCallActivity.this);
        else
            super.onBackPressed();
    }

    /**
     * Delivered on the main thread, so changing items and notifying the adapter touch the list and
     * views on the right thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NewOrderEvent(OrderEvent event) {
        items.add(new NewOrderHelper(event.getOrderId()));
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if(callAccepted){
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
        foreground = true;
        // mLayVioceBg is GONE only in video layout (resumeVideo hides it and pauseVideo shows it),
        // so a screen left in voice mode stays in voice mode.
        if(callAccepted && mLayVioceBg.getVisibility() == View.GONE)
            resumeVideo();
    }

    @Override
    protected void onPause() {
        foreground = false;
        super.onPause();
    }

    @OnClick({R.id.icon_beginviedo, R.id.icon_waitviedo, R.id.iv_video_ysq, R.id.iv_video_qhjt, R.id.root_layout, R.id.iv_video_qhyy, R.id.tv_video_next, R.id.tv_video_ckbl, R.id.tv_swith, R.id.toolbar_leftLin1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_leftLin1:
                restoreVideo();
                break;
            // This button minimizes the call screen. The toolbar's left area restores it.
            case R.id.tv_video_ckbl:
                minimizeVideo();
                break;

            case R.id.tv_swith:
                // The label doubles as the mode flag: resumeVideo sets it to the literal compared
                // here, and pauseVideo sets the other text. So in video mode a tap pauses video,
                // and otherwise it resumes it.
                if (tv_swith.getText().toString().equals("切换语音")) {
                    pauseVideo();
                } else {
                    resumeVideo();
                }

                break;
            // This button and iv_video_ysq share voiceMuted, so either one reverses a mute made by
            // the other, although each swaps only its own icon.
            case R.id.iv_video_qhyy:
                if (voiceMuted) {
                    ivVideoQhyy.setImageResource(R.drawable.jingyin);
                    try {
                        EMClient.getInstance().callManager().resumeVoiceTransfer();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    voiceMuted = false;
                } else {
                    ivVideoQhyy.setImageResource(R.drawable.jingyin_icon);
                    try {
                        EMClient.getInstance().callManager().pauseVoiceTransfer();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    voiceMuted = true;
                }
                break;
            case R.id.iv_video_qhjt:
                callHandler.sendEmptyMessage(6);
                break;
            case R.id.iv_video_ysq:
                //麦克风
                if (voiceMuted) {
                    ivVideoYsq.setImageResource(R.drawable.mianti_icon);
                    try {
                        EMClient.getInstance().callManager().resumeVoiceTransfer();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    voiceMuted = false;
                } else {
                    ivVideoYsq.setImageResource(R.drawable.mianti);
                    try {
                        EMClient.getInstance().callManager().pauseVoiceTransfer();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    voiceMuted = true;
                }
                break;
            case R.id.icon_beginviedo:
                EMLog.d("CallActivity", "btn_answer_call clicked");
                // Disabled at once so a second tap cannot answer twice.
                iconBeginviedo.setEnabled(false);
                // ringtonePlayer is only stopped if set. The SoundPool stream started in onCreate
                // is stopped when ACCEPTED arrives.
                if (ringtonePlayer != null)
                    ringtonePlayer.stop();
                //这边其实就是接听
                callHandler.sendEmptyMessage(2);
                answered = true;

                // After answering, the preview and both control bars appear and the answer row
                // hides. The chronometer stays hidden until ACCEPTED shows and starts it.
                localSurface.setVisibility(View.VISIBLE);
                llCallAnswer.setVisibility(View.GONE);
                llBottomContainer.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                chronometer.setVisibility(View.GONE);

                break;
            case R.id.icon_waitviedo:
                //拒接这个时候退出
                // The SDK is told too, so the patient's side stops ringing.
                callHandler.sendEmptyMessage(3);
                // The reject notice is fire-and-forget: its reply is ignored and the screen
                // finishes without waiting for it.
                ApiClient.sendInform(this, orderSn, "1", new StringResponseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                    }
                });
                finish();
                break;
            case R.id.root_layout:
                // Toggling only works after ACCEPTED has set NORMAL. The chronometer is hidden in
                // both branches.
                if (callStatus == CallStatus.NORMAL) {
                    if (llBottomContainer.getVisibility() == View.VISIBLE) {
                        llBottomContainer.setVisibility(View.GONE);
                        bottom.setVisibility(View.GONE);
                        chronometer.setVisibility(View.GONE);
                    } else {
                        llBottomContainer.setVisibility(View.VISIBLE);
                        bottom.setVisibility(View.VISIBLE);
                        chronometer.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.tv_video_next:
                // Same confirmation as back after acceptance: confirming ends the order with
                // status "1".
                new ConfirmDialog().show("", "确认要结束当前视频咨询吗？", " 确认 ", " 取消 ", new ConfirmListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        endOrder("1");
                    }
                },ProfessorCallActivity.this);
                break;
        }
    }

    /** 缩小通话界面，视频模式下显示悬浮窗 */
    private void minimizeVideo(){
        // The root is shrunk to 1x1 px on the right instead of being removed, so its views stay
        // attached. In video mode the local preview is also hidden and the overlay is added if it
        // is not already present.
        smallWindow = true;
        if (!voiceMode) {

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            params.gravity = Gravity.RIGHT;
            params.width = 1;
            params.height = 1;
            rootLayout.setLayoutParams(params);
            localSurface.setVisibility(View.GONE);
            if(floatContainer == null) {
                showFloatWindow();
            }
        } else {

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            params.gravity = Gravity.RIGHT;
            params.width = 1;
            params.height = 1;
            rootLayout.setLayoutParams(params);
        }
    }

    public void restoreVideo(){
        smallWindow = false;
        if (!voiceMode) {
            // The overlay is detached before the SDK is pointed back at the full-screen surfaces.
            if(windowManager != null && floatContainer != null) {
                windowManager.removeView(floatContainer);
                floatContainer = null;
            }

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rootLayout.setLayoutParams(params);
            localSurface.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams oppositeParams = (RelativeLayout.LayoutParams) oppositeSurface.getLayoutParams();
            oppositeParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            oppositeParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            oppositeSurface.setLayoutParams(oppositeParams);

            // Rebinding is followed by a pause/resume of video transfer, the same pair
            // showFloatWindow uses after it switches surfaces.
            EMClient.getInstance().callManager().setSurfaceView(localSurface, oppositeSurface);
            try {
                EMClient.getInstance().callManager().pauseVideoTransfer();
                EMClient.getInstance().callManager().resumeVideoTransfer();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }

        } else {
            // In voice mode the root comes back full size but the remote surface stays 1x1, so the
            // voice background remains in front.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rootLayout.setLayoutParams(params);
            RelativeLayout.LayoutParams oppositeParams = (RelativeLayout.LayoutParams) oppositeSurface.getLayoutParams();
            oppositeParams.width = 1;
            oppositeParams.height = 1;
            oppositeSurface.setLayoutParams(oppositeParams);
        }
    }

    private void resumeVideo(){
        // Clears voice mode and resumes transfer first. A failed resume is only logged, and the
        // layout still switches to video.
        voiceMode = false;
        try {
            EMClient.getInstance().callManager().resumeVideoTransfer();
        } catch (HyphenateException e) {
            e.printStackTrace();
        }

        ivVideoQhjt.setVisibility(View.VISIBLE);
        tv_swith.setText("切换语音");
        // While minimized, video goes to the overlay, which is added if absent. Otherwise the
        // preview and the full-size remote surface are shown.
        if(smallWindow) {
            if(floatContainer == null) {
                showFloatWindow();
            }
        } else {
            localSurface.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams oppositeParams = (RelativeLayout.LayoutParams) oppositeSurface.getLayoutParams();
            oppositeParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            oppositeParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            oppositeSurface.setLayoutParams(oppositeParams);
        }
        mLayVioceBg.setVisibility(View.GONE);
    }

    /**
     * Drag state is shared by FloatTouchListener, which writes it, and SingleTapListener, which
     * reads dragged to tell a tap from a drag.
     */
    private boolean dragged;
    private int downRawX;
    private int downRawY;
    private int moveRawX;
    private int moveRawY;
    private int downX;
    private int downY;
    private int upX;
    private int upY;
    GestureDetector gestureDetector;

    private void showFloatWindow(){
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The overlay is 72x128 dp, anchored top-right. NOT_TOUCH_MODAL passes touches outside it
        // to the windows behind, and NOT_FOCUSABLE keeps key input away from it.
        int width = DisplayUtil.dp2px(this, 72);
        int height = DisplayUtil.dp2px(this, 128);
        floatParams = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_APPLICATION, 0, PixelFormat.TRANSLUCENT);
        floatParams.gravity = Gravity.RIGHT | Gravity.TOP;
        floatContainer = (ViewContainer) View.inflate(this, R.layout.minvideo_layout, null);
        floatParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // This local variable shadows the field: the overlay's own surface becomes the SDK's
        // remote view, while the oppositeSurface field keeps the full-screen one for restoreVideo.
        EMCallSurfaceView oppositeSurface = (EMCallSurfaceView) floatContainer.findViewById(R.id.opposite_surface1);
        gestureDetector = new GestureDetector(this, new SingleTapListener());

        windowManager.addView(floatContainer, floatParams);
        floatContainer.setOnTouchListener(new FloatTouchListener());

        EMClient.getInstance().callManager().setSurfaceView(localSurface, oppositeSurface);

        try {
            EMClient.getInstance().callManager().pauseVideoTransfer();
            EMClient.getInstance().callManager().resumeVideoTransfer();
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    /**
     * A confirmed single tap restores the full-screen call unless the gesture just ended as a
     * drag.
     */
    private class SingleTapListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if(!dragged){
                restoreVideo();
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    private class FloatTouchListener implements View.OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // x is measured from the right edge because of Gravity.RIGHT, so it moves against raw
            // x. For example, a finger going from 500 to 520 gives x += -20, which moves the
            // window 20 px to the right.
            switch (event.getAction()){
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
                    floatParams.x += downRawX - moveRawX;
                    floatParams.y += moveRawY - downRawY;
                    windowManager.updateViewLayout(floatContainer, floatParams);
                    // The reference point is reset after each move, so every MOVE applies only the
                    // change since the previous event.
                    downRawX = moveRawX;
                    downRawY = moveRawY;
                    break;
                case MotionEvent.ACTION_UP:
                    upX = (int) event.getX();
                    upY = (int) event.getY();
                    // Any change of 1 px or more on either axis, in view coordinates, marks a
                    // drag. For example, down at (10,10) and up at (10,11) sets dragged.
                    if(!(Math.abs(downX - upX) < 1 && Math.abs(downY - upY) < 1)){
                        dragged = true;
                    }
                    break;
            }
            // Every event is also fed to the gesture detector, and its return value becomes the
            // touch result.
            return gestureDetector.onTouchEvent(event);
        }
    }

    /**
     * Switches to voice layout: the preview hides and the overlay is removed if minimized.
     * Otherwise the remote surface shrinks to 1x1 aligned right, and the voice background is shown
     * either way.
     */
    private void pauseVideo(){
        voiceMode = true;
        try {
            EMClient.getInstance().callManager().pauseVideoTransfer();
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        ivVideoQhjt.setVisibility(View.GONE);
        tv_swith.setText("切换视频");
        localSurface.setVisibility(View.GONE);
        if(smallWindow) {
            if(windowManager != null && floatContainer != null) {
                windowManager.removeView(floatContainer);
                floatContainer = null;
            }
        } else {

            RelativeLayout.LayoutParams oppositeParams = (RelativeLayout.LayoutParams) oppositeSurface.getLayoutParams();
            oppositeParams.width = 1;
            oppositeParams.height = 1;
            oppositeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            oppositeSurface.setLayoutParams(oppositeParams);

        }

        mLayVioceBg.setVisibility(View.VISIBLE);
    }
   
    /**
     * Any body containing the marker text checked below is skipped. The record is only filled when
     * its age is non-null, which is treated as meaning a record exists.
     */
    public void loadOrderInfo() {
        ApiClient.getMedicalRecord(this, orderId, new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("tag", "mineOrderInfo" + response.body().toString());
                if (!response.body().toString().contains("异常")) {
                    OrderInfoBean orderInfoBean = new Gson().fromJson(response.body().toString(), OrderInfoBean.class);
                    //医疗记录是否存在
                    if (orderInfoBean.getMedicalRecord().getAge() != null) {
                        fillMedicalRecord(orderInfoBean);
                    }
                }
            }
        });
    }

    /**
     * Copies the record's text fields directly into the views.
     */
    private void fillMedicalRecord(final OrderInfoBean orderInfo) {

        //年龄
        txtAge.setText((orderInfo.getMedicalRecord().getAge()));
        txtCity.setText((orderInfo.getMedicalRecord().getCity()));
        txtDesc.setText((orderInfo.getMedicalRecord().getDescript()));
        txtRelate.setText((orderInfo.getMedicalRecord().getRelationShip()));
        etName.setText((orderInfo.getMedicalRecord().getName()));
        txtSex.setText((orderInfo.getMedicalRecord().getSex()));

        ArrayList<ImageInfo> dataList = new ArrayList<>();
        // The loop stops at the first null image, and the grid adapter is replaced on each pass
        // with the growing list. For example, [a, b, null, c] leaves the grid showing a and b.
        if (orderInfo.getMedicalRecordImage() != null && orderInfo.getMedicalRecordImage().size() > 0) {
            for (int i = 0; i < orderInfo.getMedicalRecordImage().size(); i++) {
                if (orderInfo.getMedicalRecordImage().get(i) == null) {
                    break;
                }
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(orderInfo.getMedicalRecordImage().get(i).getThumbnail());
                imageInfo.setBigImageUrl(orderInfo.getMedicalRecordImage().get(i).getSource());
                dataList.add(imageInfo);

                nineGrid.setAdapter(new NineGridAdapter(dataList, this));
            }
        }
    }


    /**
     * Only on business success is the chronometer stopped and message 4 sent to callHandler. Other
     * outcomes are left to ResponseCallback's defaults.
     */
    private void endOrder(String status) {
        ApiClient.updateOrderStatus(context, orderSn, status, new ResponseCallback<NewBaseResp>(NewBaseResp.class) {
            @Override
            protected void onBizSuccess(NewBaseResp data) {
                chronometer.stop();
                callHandler.sendEmptyMessage(4);
                super.onBizSuccess(data);
            }
        });
    }
    
    /**
     * Starts at 600 seconds. Each run decrements first, so the first text shown is secToTime(599),
     * and it reposts every second until the count reaches 0.
     */
    private int countdownSeconds = 600;
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countdownSeconds > 0) {
                hintTime.setText(TimeUtils.secToTime(--countdownSeconds) + "");
                handler.postDelayed(countdownRunnable, 1000);
            } else {
                handler.removeCallbacks(countdownRunnable);
            }
        }
    };
}
