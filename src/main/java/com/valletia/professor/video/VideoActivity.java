/*
 * Runs one side of a two-person video call tied to the current order, from ringing through the
 * timed conversation to hang-up. The host creates an IM group and the other side joins it; either
 * way the flow then enters the AV room, and room events arrive on mRoomDelegate, which switches
 * between the calling screen and the video screen and turns the camera and microphone on. A
 * countdown sized from the order's video end time drives the progress bar and hangs up when it
 * runs out. Every exit path ends in quiteLive, which leaves the room, records the hang-up for the
 * order, updates MyApplication flags and finishes the activity.
 */
package com.valletia.professor.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVEndpoint;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.av.sdk.AVView;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.dialog.DialogHelper;
import com.valletia.common.dialog.IDialogListener;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.ImageLoader3;
import com.valletia.common.utils.LogUtil;
import com.valletia.common.utils.TimeUtils;
import com.valletia.common.utils.ToastUtil;
import com.valletia.common.widget.imageview.CircleImageView;
import com.valletia.professor.MyApplication;
import com.valletia.professor.R;
import com.valletia.professor.common.HttpCommon;
import com.valletia.professor.info.CaseCreateActivity;
import com.valletia.professor.user.UserCache;
import com.valletia.tencent.avsdk.control.avcontrollers.QavsdkControl;

import java.util.ArrayList;

/**
 * Handles its own clicks; initView registers this activity as the listener for each button it
 * binds.
 */
public class VideoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Copied once when the instance is created, so a later change to MyApplication.isHost does not
     * affect a call already on screen.
     */
    private boolean isHost = MyApplication.isHost;
    /**
     * Static, so the ringtone player is shared by every instance; closeAudio stops it and sets it
     * back to null, which makes repeated calls harmless.
     */
    private static MediaPlayer musicPlayer;

    private ImageView hang_up;
    private CircleImageView iv_img;
    private TextView change_video;
    private ImageView iv_camera;
    private TextView tv_name;
    private TextView down_count;
    private static boolean isInChatRoom = false;

    private static boolean isInAVRoom = false;
    private ImageView iv_right;
    private TextView loading_timer;
    private TextView end_timer;
    private RelativeLayout rl_top;
    private ImageView select_case;
    private ImageView iv_hang_up;
    private LinearLayout ll_bottom;
    private LinearLayout ll_host_leave;
    private SeekBar seekbar;

    private FrameLayout frame_layout;
    private boolean isMicOpen = false;


    /**
     * Set as soon as a camera on/off request is sent, before the SDK reports the result, so it
     * shows the requested state rather than the confirmed one.
     */
    private Boolean isOpenCamera = false;
    public static final int AVIMCMD_MULTI_HOST_CONTROLL_CAMERA = 9;
    /**
     * Starts true and is only cleared when the other side's camera-off event arrives; together
     * with isOpenCamera it decides whether ll_host_leave is shown.
     */
    private Boolean isOtherOpenCamera = true;


    private RelativeLayout video_layout;
    private RelativeLayout call_layout;
    private View avView;
    /**
     * Receives AV room callbacks once EnterAVRoom passes this delegate to enterRoom; only the
     * first identifier in each update list is checked against the signed-in user.
     */
    private AVRoomMulti.Delegate mRoomDelegate = new AVRoomMulti.Delegate() {

        @Override
        public void onEndpointsUpdateInfo(int eventid, String[] updateList) {
            switch (eventid) {
                // When our own id joins, only the local camera and mic start. When the other party
                // joins, the screen switches from calling to video, the order is marked connected,
                // the remote view is shown and the ringtone stops.
                case TYPE_MEMBER_CHANGE_IN: {
                    if (updateList[0].equals("user_" + UserCache.getUser().getUsername())) {
                        openCameraAndMic();
                    } else {
                        call_layout.setVisibility(View.GONE);
                        video_layout.setVisibility(View.VISIBLE);
                        HttpCommon.saveVideoState(MyApplication.order.getOrderSn(), "connected", "已接通", null);
                        // The one-argument overload passes isFirst = true, so this also opens the
                        // local camera and microphone.
                        showVideoView(false);
                        initAudioService();
                        closeAudio();
                    }
                    LogUtil.e("VIDEO_DEBUG", "进入房间事件。" + updateList[0]);
                    break;
                }

                // Any member leaving ends the whole call, because quiteLive finishes this
                // activity.
                case TYPE_MEMBER_CHANGE_OUT: {
                    LogUtil.e("VIDEO_DEBUG", "退出房间事件。。" + updateList[0]);
                    isInAVRoom = false;
                    uninitAudioService();
                    quiteLive();
                    break;
                }
                case TYPE_MEMBER_CHANGE_HAS_CAMERA_VIDEO:

                    LogUtil.e("VIDEO_DEBUG", "有发摄像头视频事件。 ACTION_CAMERA_OPEN_IN_LIVE" + updateList[0]);
                    if (updateList[0].equals("user_" + UserCache.getUser().getUsername())) {
                        openCameraAndMic();
                    } else {

                        // Any camera-on event from someone other than us counts as the other
                        // side's camera coming back on; their view is then requested so it can be
                        // drawn.
                        isOtherOpenCamera = true;
                        call_layout.setVisibility(View.GONE);
                        video_layout.setVisibility(View.VISIBLE);
                        ToastUtil.show("对方打开了视频");
                        requestViewList(updateList);
                    }

                    // The notice layout is hidden only while both cameras are on. For example, if
                    // the other side is sending video but our camera is off, it stays visible.
                    if (isOtherOpenCamera && isOpenCamera) {
                        ll_host_leave.setVisibility(View.GONE);
                    } else {
                        ll_host_leave.setVisibility(View.VISIBLE);
                    }


                    break;
                case TYPE_MEMBER_CHANGE_NO_CAMERA_VIDEO:
                    LogUtil.e("VIDEO_DEBUG", "无发摄像头视频事件。  ACTION_CAMERA_CLOSE_IN_LIVE" + updateList[0]);

                    // Only the other side's camera-off event changes isOtherOpenCamera; our own
                    // camera state is tracked separately through enableCamera.
                    if (!updateList[0].equals("user_" + UserCache.getUser().getUsername())) {
                        //对方关了视频
                        isOtherOpenCamera = false;
                        ToastUtil.show("对方关闭了视频");
                    }

                    if (isOtherOpenCamera && isOpenCamera) {
                        ll_host_leave.setVisibility(View.GONE);
                    } else {
                        ll_host_leave.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onEnterRoomComplete(int result) {
            // A result of 0 means the room was entered. The UI layer must be set up before the
            // local view is shown, and the countdown starts only from this point. Any other result
            // quits, which also finishes the activity.
            if (result == 0) {

                isInAVRoom = true;
                initAvUILayer(avView);
                setCameraPreviewChangeCallback();
                showVideoView(true);
                startTimeCount();
                // Only the host records the call state and sends the call message; the joining
                // side reacts to the room events that follow.
                if (isHost) {
                    HttpCommon.saveVideoState(MyApplication.order.getOrderSn(), "call", "呼叫", null);
                    QavsdkControl.getInstance().sendC2CMessage(0x801, "");
                }
            } else {
                quiteAVRoom();
            }
        }

        @Override
        public void onExitRoomComplete(int result) {

        }

        @Override
        public void OnPrivilegeDiffNotify(int privilege) {
            LogUtil.e("VIDEO_DEBUG", "VIDEO_OnPrivilegeDiffNotify()" + privilege);
        }

        @Override
        public void OnSemiAutoRecvCameraVideo(String[] identifierList) {
            LogUtil.e("VIDEO_DEBUG", "OnSemiAutoRecvCameraVideo()" + identifierList[0]);
        }
    };

    /**
     * Two fixed slots for remote view requests; requestViewList fills them in order and passes how
     * many are valid.
     */
    private AVView[] mRequestViewList = new AVView[2];
    private String[] mRequestIdentifierList = new String[2];
    private AVEndpoint.RequestViewListCompleteCallback mRequestViewListCompleteCallback = new AVEndpoint.RequestViewListCompleteCallback() {
        @Override
        protected void OnComplete(String[] identifierList, AVView[] viewList, int count, int result) {
            // Shows the remote view once the request completes; the result code is not checked and
            // isFirst is true, so the camera and mic are opened again.
            showVideoView(false, true);
        }
    };
    private AVVideoCtrl.CameraPreviewChangeCallback mCameraPreviewChangeCallback = new AVVideoCtrl.CameraPreviewChangeCallback() {
        @Override
        public void onCameraPreviewChangeCallback(int camera) {
            // The preview is mirrored only for the front camera.
            QavsdkControl.getInstance().setMirror(camera == FRONT_CAMERA);
        }
    };
    /**
     * Flipped only after a camera switch succeeds (errCode 0), and set from the camera actually
     * enabled in enableCamera's completion, so it follows the SDK's confirmed state.
     */
    private boolean mIsFrontCamera = true;
    private AVVideoCtrl.SwitchCameraCompleteCallback mSwitchCameraCompleteCallback = new AVVideoCtrl.SwitchCameraCompleteCallback() {
        @Override
        protected void onComplete(int result, int errCode) {
            super.onComplete(result, errCode);
            if (errCode == 0) {
                mIsFrontCamera = !mIsFrontCamera;
            }
        }
    };
    /**
     * Of the nine actions registered in registerReceiver, only three are acted on here; the others
     * are received and only logged.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            LogUtil.e("VIDEO_DEBUG", "VIDEO-广播接收--》action:" + action);
            if (action.equals("com.tencent.qcloud.suixinbo.ACTION_SURFACE_CREATED")) {
                openCameraAndMic();
            }

            if (action.equals("com.tencent.qcloud.suixinbo.ACTION_MENBRE_LEAVE")) {
                ToastUtil.show("对方拒绝视频邀请", Toast.LENGTH_LONG);
                quiteLive();
            }

            if (action.equals("com.tencent.qcloud.suixinbo.ACTION_HOST_LEAVE")) {
                ToastUtil.show("对方退出视频", Toast.LENGTH_LONG);
                quiteLive();
            }

        }
    };

    /**
     * Total call length in milliseconds, kept so onTick can compute elapsed time and the progress
     * percentage.
     */
    private long all_time = 0;
    /**
     * Time of the last first back press; onKeyDown compares against it to detect a second press
     * within two seconds.
     */
    private long exitTime = 0;
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // Both close flags are reset for this call; quiteAVRoom and the decline button set them
        // again on the way out.
        MyApplication.isCloseVideo = false;
        MyApplication.isCloseVideo4NoAccept = false;
        avView = findViewById(R.id.av_video_layer_ui);
        video_layout = (RelativeLayout) findViewById(R.id.video_layout);
        call_layout = (RelativeLayout) findViewById(R.id.call_layout);
        // The host starts on the ringing screen with the video screen hidden; the joining side
        // keeps the layout's default visibility.
        if (isHost) {
            call_layout.setVisibility(View.VISIBLE);
            video_layout.setVisibility(View.GONE);
        }
        // initView must come before paddingStatusBar, because frame_layout is only bound there.
        initView();
        // The receiver is registered before the AV context starts and before any room is entered,
        // so broadcasts sent during setup are not missed.
        registerReceiver();
        hideToolbar();
        paddingStatusBar();
        MyApplication.isVideoIng = true;
        startAVContext();
        // Only the host plays the ringtone and creates the group; the other side joins the room id
        // stored in MyApplication.
        if (isHost) {
            startAudio();
            createLive();
        } else {
            joinLive(MyApplication.getInstance().getRoomId());
        }

    }


    /**
     * Nothing else starts the AV context: it is started here for the signed-in doctor, whose
     * member id in the room is "user_" + username.
     */
    private void startAVContext() {
        String self = "user_" + UserCache.getUser().getUsername();
        QavsdkControl control = QavsdkControl.getInstance();
        // The context is restarted only if there is none or if it belongs to another identifier,
        // so reopening the activity for the same user reuses the running context.
        if (!control.hasAVContext() || !self.equals(control.getSelfIdentifier())) {
            control.stopContext();
            control.setAvConfig(0, "", self, "");
            control.startContext();
        }
    }

    private void startAudio() {
        // The first playback is not looped; when it completes, the listener starts it again and
        // turns looping on, so from then on it repeats until closeAudio stops it.
        musicPlayer = MediaPlayer.create(this, R.raw.faqi);
        musicPlayer.start();
        musicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    musicPlayer.start();
                    musicPlayer.setLooping(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * padding  状态栏
     */
    public void paddingStatusBar() {
        // From KitKat on, the top padding is set to the status bar height and the other three
        // paddings are kept, so the content starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            frame_layout.setPadding(frame_layout.getPaddingLeft(), DeviceUtil.getStatusBarHeight(), frame_layout.getPaddingRight(), frame_layout.getPaddingBottom());
        }
    }

    private void initView() {
        frame_layout = (FrameLayout) findViewById(R.id.frame_layout);
        ll_host_leave = (LinearLayout) findViewById(R.id.ll_host_leave);
        select_case = (ImageView) findViewById(R.id.select_case);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        change_video = (TextView) findViewById(R.id.change_video);
        iv_camera = (ImageView) findViewById(R.id.iv_camera);
        iv_hang_up = (ImageView) findViewById(R.id.iv_hang_up);
        loading_timer = (TextView) findViewById(R.id.loading_timer);
        end_timer = (TextView) findViewById(R.id.end_timer);
        swich_camera = (LinearLayout) findViewById(R.id.select_case_layout);
        iv_img = (CircleImageView) findViewById(R.id.iv_img);
        tv_name = (TextView) findViewById(R.id.tv_name);
        down_count = (TextView) findViewById(R.id.down_count);
        hang_up = (ImageView) findViewById(R.id.iv_hang_up_call);
        hang_up.setOnClickListener(this);
        // Name and photo come from the current order's member; if the name is empty, the layout's
        // default text stays, and the loader falls back to the placeholder drawable.
        String realName = MyApplication.order.getMemberNickname();
        String photoUrl = MyApplication.order.getMemberHeadPortrait();
        if (!TextUtils.isEmpty(realName)) {
            tv_name.setText(realName);
        }
        ImageLoader3.loadImage(photoUrl, iv_img, R.drawable.icon_patirnt);

        iv_right.setOnClickListener(this);
        iv_hang_up.setOnClickListener(this);
        iv_camera.setOnClickListener(this);
        swich_camera.setOnClickListener(this);
        select_case.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.isVideoIng = false;
        // The countdown would otherwise hang up again once the call has ended.
        if (timeCount != null) {
            timeCount.cancel();
        }
        unregisterReceiver();
        // Leaving through onDestroy also runs the full quit path, so the room is exited and the
        // hang-up is recorded even if the activity is closed some other way.
        quiteLive();
    }


    //********************************直播*****************************************//

    private void createLive() {
        createIMChatRoom();
    }


    /**
     * 腾讯云相关
     **/
    private void joinLive(int liveid) {
        joinIMChatRoom(liveid);
    }

    private void createIMChatRoom() {
        ArrayList<String> members = new ArrayList<String>();
        // The group id is the room id as a string, so both sides meet in the same group as the AV
        // room.
        TIMGroupManager.getInstance().createGroup("AVChatRoom", members, "this is a  test", String.valueOf(MyApplication.getInstance().getRoomId()), new TIMValueCallBack<String>() {//创建聊天室
            @Override
            public void onError(int code, String desc) {
                LogUtil.e(TAG, "onError " + code + "   " + desc);
                // Error code 10025 is handled like success and continues into the AV room; any
                // other error falls back to joining the group with the same room id.
                if (code == 10025) {
                    isInChatRoom = true;
                    createAVRoom();
                } else {
                    joinLive(MyApplication.getInstance().getRoomId());
                }
            }

            @Override
            public void onSuccess(String groupId) {
                isInChatRoom = true;
                createAVRoom();
            }
        });
    }

    private void joinIMChatRoom(int liveid) {
        TIMGroupManager.getInstance().applyJoinGroup(liveid + "", "申请加入" + liveid, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // Error code 10013 is handled like success and goes on to the AV room; any other
                // error ends the call.
                if (code == 10013) {
                    joinAVRoom();
                    isInChatRoom = true;
                } else {
                    quiteLive();
                }
            }

            @Override
            public void onSuccess() {
                isInChatRoom = true;
                joinAVRoom();
            }
        });
    }


    /**
     * Both wrappers enter the same room; EnterAVRoom sets autoCreateRoom, so whichever side
     * arrives first creates it.
     */
    private void joinAVRoom() {
        EnterAVRoom();
    }

    private void createAVRoom() {
        EnterAVRoom();
    }


    /**
     * 初始化AvUILayer
     */
    public void initAvUILayer(View avView) {
        // Skipped when there is no AV context, so the video layer then has nothing to draw into.
        if (QavsdkControl.getInstance().getAVContext() != null) {
            QavsdkControl.getInstance().initAvUILayer(getApplicationContext(), avView);
        }
    }

    private void EnterAVRoom() {
        LogUtil.e(TAG, "createlive joinLiveRoom enterAVRoom ");
        AVContext avContext = QavsdkControl.getInstance().getAVContext();
        byte[] authBuffer = null;
        AVRoomMulti.EnterRoomParam enterRoomParam = new AVRoomMulti.EnterRoomParam();

        // 全部权限
        enterRoomParam.authBits = -1L;


        // Both sides enter with the same "Host" control role, whether or not they started the
        // call.
        enterRoomParam.avControlRole = "Host";
        enterRoomParam.autoCreateRoom = true;
        enterRoomParam.appRoomId = MyApplication.getInstance().getRoomId();
        enterRoomParam.authBuffer = authBuffer;
        enterRoomParam.audioCategory = 0;
        enterRoomParam.videoRecvMode = 0;
        // With no AV context, no enter request is made and no delegate callback follows, so the
        // screen stays as it was.
        if (avContext != null) {
            int ret = avContext.enterRoom(2, mRoomDelegate, enterRoomParam);
            LogUtil.e(TAG, "EnterAVRoom " + ret);
        }
    }

    /**
     * 请求视频数据（可能多个）
     *
     * @param identifierList
     */
    public void requestViewList(String[] identifierList) {
        // An empty list, or a first identifier with no endpoint in the room, means no request is
        // sent.
        if (identifierList.length != 0) {
            AVEndpoint endpoint = ((AVRoomMulti) QavsdkControl.getInstance().getAVContext().getRoom()).getEndpointById(identifierList[0]);
            if (endpoint != null) {
                //request view list
                ArrayList<String> remoteIdlIst = QavsdkControl.getInstance().getRemoteVideoIds();
                //记录拉过的liveid
                for (String id : identifierList) {
                    //把liveid加入ArrayList
                    if (!remoteIdlIst.contains(id)) {
                        remoteIdlIst.add(id);
                    }
                }

                int viewindex = 0;
                // Slots are filled from the start of the merged list, so with [a, b, c] the
                // request covers a and b and viewindex ends at 2; slots past viewindex may keep
                // values from earlier calls.
                for (String id : remoteIdlIst) {//从liveid的ArrayList中读取
                    if (viewindex >= 2) {
                        break;//最多请求两路视频
                    }
                    AVView view = new AVView();
                    view.videoSrcType = 1;//指定是摄像头视频类型
                    view.viewSizeType = 1;//指定视频view的显示尺寸
                    mRequestViewList[viewindex] = view;
                    mRequestIdentifierList[viewindex] = id;//播放列表
                    viewindex++;
                }

                AVEndpoint.requestViewList(mRequestIdentifierList, mRequestViewList, viewindex, mRequestViewListCompleteCallback);
            }
        }
    }

    public void quiteLive() {
        LogUtil.e("VIDEO_DEBUG", "VIDEO_quiteLive()");
        quiteAVRoom();
        // The ringtone is stopped here as well, so ending the call never leaves it playing.
        closeAudio();
    }

    private void quiteAVRoom() {
        AVContext avContext = QavsdkControl.getInstance().getAVContext();
        if (avContext != null) {
            // The room is exited only when a context exists, but the flags, the message, the saved
            // hang-up state and finish run in every case.
            avContext.exitRoom();
        }
        MyApplication.isCloseVideo = true;
        MyApplication.isAnswerAcitity = false;
        // These MyApplication flags tell other screens that the video has closed and that the
        // order list should be reloaded.
        MyApplication.isNeedRefreshOrderList = true;
        QavsdkControl.getInstance().sendC2CMessage(0x802, "");
        HttpCommon.saveVideoState(MyApplication.order.getOrderSn(), "hangup", "挂断", null);
        finish();
    }

    private void initAudioService() {
        LogUtil.e("VIDEO_DEBUG", "VIDEO_initAudioService()");
        // Each getter in the chain is checked, so audio service calls are skipped quietly when the
        // context or audio control is missing.
        if (QavsdkControl.getInstance() == null ||
                QavsdkControl.getInstance().getAVContext() == null ||
                QavsdkControl.getInstance().getAVContext().getAudioCtrl() == null) {
            return;
        }
        QavsdkControl.getInstance().getAVContext().getAudioCtrl().startTRAEService();
    }

    private void uninitAudioService() {
        LogUtil.e("VIDEO_DEBUG", "VIDEO_uninitAudioService()");
        if (QavsdkControl.getInstance() == null ||
                QavsdkControl.getInstance().getAVContext() == null ||
                QavsdkControl.getInstance().getAVContext().getAudioCtrl() == null) {
            return;
        }
        QavsdkControl.getInstance().getAVContext().getAudioCtrl().stopTRAEService();
    }


    public void setCameraPreviewChangeCallback() {
        // Unlike initAvUILayer, this assumes the AV context exists; it is only called from
        // onEnterRoomComplete after the room was entered.
        AVVideoCtrl avVideoCtrl = QavsdkControl.getInstance().getAVContext().getVideoCtrl();
        if (avVideoCtrl != null) {
            avVideoCtrl.setCameraPreviewChangeCallback(mCameraPreviewChangeCallback);
        }
    }

    /**
     * 开启摄像头和麦克风
     */
    public void openCameraAndMic() {
        // Opens whichever camera mIsFrontCamera currently selects, then the microphone, and
        // records the mic as on.
        openCamera();
        AVAudioCtrl avAudioCtrl = QavsdkControl.getInstance().getAVContext().getAudioCtrl();
        avAudioCtrl.enableMic(true);
        isMicOpen = true;
    }

    /**
     * 返回是否为前置摄像头
     */
    public boolean isFrontCamera() {
        return mIsFrontCamera;
    }

    /**
     * 切换前置/后置摄像头
     */
    public int switchCamera() {
        AVVideoCtrl avVideoCtrl = QavsdkControl.getInstance().getAVContext().getVideoCtrl();
        // Asks for the camera opposite to the current one; mIsFrontCamera flips only when the
        // switch callback reports success.
        int camera = mIsFrontCamera ? BACK_CAMERA : FRONT_CAMERA;
        return avVideoCtrl.switchCamera(camera, mSwitchCameraCompleteCallback);
    }

    /**
     * 开启摄像头
     */
    private void openCamera() {
        if (mIsFrontCamera) {
            enableCamera(FRONT_CAMERA, true);
        } else {
            enableCamera(BACK_CAMERA, true);
        }
    }

    /**
     * 关闭摄像头和麦克风
     */
    public void closeCameraAndMic() {
        closeCamera();
        closeMic();
    }

    /**
     * 开启/关闭摄像头
     */
    public void toggleCamera() {
        LogUtil.e("VIDEO_DEBUG", "VIDEO-toggleCamera()" + isOpenCamera);
        // The decision uses isOpenCamera, which is the last requested state rather than a
        // confirmed one.
        if (isOpenCamera == true) {
            closeCamera();
        } else {
            openCamera();
        }
    }

    /**
     * 开启麦克风
     */
    public void openMic() {
        LogUtil.e("VIDEO_DEBUG", "VIDEO-openMic()" + isMicOpen);

        AVAudioCtrl avAudioCtrl = QavsdkControl.getInstance().getAVContext().getAudioCtrl();
        avAudioCtrl.enableMic(true);
        isMicOpen = true;
    }

    public void muteMic() {
        LogUtil.e("VIDEO_DEBUG", "VIDEO-muteMic()" + isMicOpen);
        AVAudioCtrl avAudioCtrl = QavsdkControl.getInstance().getAVContext().getAudioCtrl();
        avAudioCtrl.enableMic(false);
        isMicOpen = false;
    }

    /**
     * 关闭摄像头
     */
    public void closeCamera() {
        LogUtil.e("VIDEO_DEBUG", "VIDEO-closeCamera()" + mIsFrontCamera);
        if (mIsFrontCamera) {
            enableCamera(FRONT_CAMERA, false);
        } else {
            enableCamera(BACK_CAMERA, false);
        }
    }

    /**
     * 关闭麦克风
     */
    public void closeMic() {
        LogUtil.e("VIDEO_DEBUG", "VIDEO-closeMic()" + isMicOpen);
        AVAudioCtrl avAudioCtrl = QavsdkControl.getInstance().getAVContext().getAudioCtrl();
        avAudioCtrl.enableMic(false);
        isMicOpen = false;
    }

    /**
     * 操作摄像头
     *
     * @param camera
     * @param isEnable
     */
    private void enableCamera(final int camera, boolean isEnable) {
        LogUtil.e("VIDEO_DEBUG", "VIDEO-enableCamera()" + isEnable);
        // isOpenCamera changes before the SDK call, so code that reads it right after this method,
        // like the camera button label in onClick, sees the new value at once.
        if (isEnable) {
            isOpenCamera = true;

        } else {
            isOpenCamera = false;
        }

        AVVideoCtrl avVideoCtrl = QavsdkControl.getInstance().getAVContext().getVideoCtrl();
        avVideoCtrl.enableCamera(camera, isEnable, new AVVideoCtrl.EnableCameraCompleteCallback() {
            /**
             * 开关摄像头回调
             *
             * @param result   摄像头开关状态
             * @param errCode  操作结果，0 为成功
             */
            @Override
            protected void onComplete(boolean result, int errCode) {
                super.onComplete(result, errCode);
                // On success the camera side is recorded from the camera argument captured in this
                // call, so later open and close calls use the same camera.
                if (errCode == 0) {
                    if (camera == FRONT_CAMERA) {
                        mIsFrontCamera = true;
                    } else {
                        mIsFrontCamera = false;
                    }
                }
            }

        });
    }

    /**
     * 保存暂停时摄像头和麦克风状态
     */
    private boolean isBakCameraOpen;
    private boolean isBakMicOpen;

    /**
     * 暂停时关闭摄像头和麦克风
     */
    public void pause() {
        // Saves the current camera and mic flags first, because closeCameraAndMic clears them.
        isBakCameraOpen = isOpenCamera;
        isBakMicOpen = isMicOpen;
        if (isBakCameraOpen || isBakMicOpen) {
            closeCameraAndMic();
        }
    }

    /**
     * 恢复摄像头和麦克风打开
     */
    public void resume() {
        // Reopens only what pause found on; if resume runs with no earlier pause, both saved flags
        // are false and nothing happens.
        if (isBakCameraOpen || isBakMicOpen) {
            if (isBakCameraOpen) {
                openCamera();
            }
            if (isBakMicOpen) {
                openMic();
            }
        }
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();//创建IntentFilter对象
        intentFilter.addAction("com.tencent.qcloud.suixinbo.ACTION_SURFACE_CREATED");
        intentFilter.addAction("com.tencent.qcloud.suixinbo.ACTION_HOST_ENTER");
        intentFilter.addAction("com.tencent.qcloud.suixinbo.ACTION_MEMBER_CHANGE");
        intentFilter.addAction("com.tencent.qcloud.suixinbo.ACTION_CAMERA_OPEN_IN_LIVE");
        intentFilter.addAction("com.tencent.qcloud.suixinbo.ACTION_CAMERA_CLOSE_IN_LIVE");
        intentFilter.addAction("com.tencent.qcloud.suixinbo.ACTION_SWITCH_VIDEO");
        intentFilter.addAction("com.tencent.qcloud.suixinbo.ACTION_HOST_LEAVE");
        intentFilter.addAction("com.tencent.qcloud.suixinbo.ACTION_MEMBER_RESULT");
        intentFilter.addAction("com.tencent.qcloud.suixinbo.ACTION_MENBRE_LEAVE");

        // From API 33 on, the receiver is registered with RECEIVER_NOT_EXPORTED so it does not
        // receive these actions from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);//注册广播监听器
        } else {
            registerReceiver(mBroadcastReceiver, intentFilter);//注册广播监听器
        }
    }

    private void unregisterReceiver() {
        // Must be paired with registerReceiver from onCreate; onDestroy calls it once per
        // instance.
        unregisterReceiver(mBroadcastReceiver);
    }

    public void showVideoView(boolean isLocal) {
        showVideoView(isLocal, true);
    }

    //isLocal 是否本地预览view
    public void showVideoView(boolean isLocal, boolean isFirst) {
        LogUtil.e("VIDEO_DEBUG", "showVideoView()" + isLocal);
        if (isLocal) {
            QavsdkControl.getInstance().setSelfId("user_" + UserCache.getUser().getUsername());
            QavsdkControl.getInstance().setLocalHasVideo(true, "user_" + UserCache.getUser().getUsername());
        } else {
            QavsdkControl.getInstance().setRemoteHasVideo(true, MyApplication.order.getMemberUsername(), 1);
        }
        if (isFirst) {
            openCameraAndMic();
        }
    }

    private void startTimeCount() {
        // The order's end video time is treated as seconds. For example, 1800 gives a countdown of
        // 1,800,000 ms with one tick per second.
        all_time = MyApplication.order.getEndVideoTime() * 1000L;
        timeCount = new TimeCount(all_time, 1000);
        timeCount.start();
    }


    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            ToastUtil.show("通话时间已到，自动挂断！");
            quiteLive();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left are compared with 300, so the five-minute warning fires on the
            // tick where between 300000 and 300999 ms remain.
            if (millisUntilFinished / 1000 == 300) {
                ToastUtil.show("通话时间还剩余5分钟，请注意通话时间！");
            }
            // The division is done in long arithmetic before conversion to double, so d already
            // holds a whole percentage. For example, with all_time 1,800,000 and 900,000 ms left:
            // 900000 * 100 / 1800000 = 50.
            double d = (all_time - millisUntilFinished) * 100 / all_time;

            seekbar.setProgress((int) Math.round(d));

            try {

                // Elapsed and remaining times are shown as whole seconds; the try block keeps a
                // formatting failure from interrupting the countdown.
                loading_timer.setText(TimeUtils.secToTime((int) ((all_time - millisUntilFinished) / 1000)));

                end_timer.setText(TimeUtils.secToTime((int) (millisUntilFinished / 1000)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Passed to the SDK's camera calls and compared with the preview callback's camera argument.
     */
    private static final int BACK_CAMERA = 1;
    private static final int CAMERA_NONE = -1;
    private static final int FRONT_CAMERA = 0;

    /**
     * Event ids matched in the room delegate's onEndpointsUpdateInfo.
     */
    public static final int TYPE_MEMBER_CHANGE_IN = 1;                // 成员进入
    public static final int TYPE_MEMBER_CHANGE_OUT = 2;               // 成员退出
    public static final int TYPE_MEMBER_CHANGE_HAS_CAMERA_VIDEO = 3;  // 有发摄像头视频
    public static final int TYPE_MEMBER_CHANGE_NO_CAMERA_VIDEO = 4;   // 无发摄像头视频


    private LinearLayout swich_camera;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hang_up:
                quiteLive();
                break;
            case R.id.select_case_layout:
                switchCamera();
                break;
            case R.id.select_case:
                // Pauses this activity directly before opening case creation for the current
                // order, which receives the order number under the "sn" extra.
                onPause();
                startActivity(new Intent(this, CaseCreateActivity.class).putExtra("sn", MyApplication.order.getOrderSn()));
                break;
            case R.id.iv_camera:

                toggleCamera();

                // Reads isOpenCamera right after toggleCamera, which has already set it, so the
                // label and icon offer the opposite mode to the one now requested.
                if (isOpenCamera == true) {
                    change_video.setText("切换到语音");
                    iv_camera.setImageResource(R.drawable.icon_change_yuying);
                } else {
                    change_video.setText("切换到视频");
                    iv_camera.setImageResource(R.drawable.icon_change_video);
                }


                break;
            case R.id.iv_hang_up_call:
                // This flag marks a hang-up made from the ringing screen, as opposed to a hang-up
                // during the call.
                MyApplication.isCloseVideo4NoAccept = true;
                closeAudio();
                quiteLive();
                break;
            case R.id.back:


                quiteLive();
                break;
        }
    }

    private void closeAudio() {
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.setLooping(false);
            musicPlayer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

            // A first press, or one more than two seconds after the last, only shows a hint and
            // records the time; a second press within two seconds asks for confirmation. The key
            // is always consumed, so back never closes the screen directly.
            if ((System.currentTimeMillis() - exitTime) > 2000) {

                ToastUtil.show("再按一次退出视频");

                exitTime = System.currentTimeMillis();

            } else {
                showCancelDialog();
            }

            return true;

        }

        return super.onKeyDown(keyCode, event);
    }

    private void showCancelDialog() {

        // Only the positive button ends the call; the negative button leaves the call running.
        new DialogHelper().alert("", "确定要退出视频吗", "是", "否", new IDialogListener() {

            @Override
            public void onPositiveClick() {

                quiteLive();

            }

            @Override
            public void onNegativeClick() {

            }
        }, this);

    }

}
