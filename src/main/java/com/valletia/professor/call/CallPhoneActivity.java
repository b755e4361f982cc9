/*
 * Runs an outbound voice call to an order's member and shows that member's case details while the
 * call lasts. onCreate reads the order from the intent and checks the record-audio permission
 * before dialing through the ECDevice VoIP manager. A second request loads the medical record into
 * the lower panel. Call states from the SDK start the timer, report the answer to the server and,
 * once the call is released, send an order status update before the screen closes. Hang-up and
 * Back release the call rather than closing directly, and one button shrinks the panel to a single
 * pixel or restores it.
 */
package com.valletia.professor.call;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.Gson;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.okgo.model.Response;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoipMediaChangedInfo;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.NewBaseResp;
import com.valletia.common.http.GlideClient;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.common.widget.imageview.CircleImageView;
import com.valletia.common.widget.listview.CustomGridView;
import com.valletia.professor.R;
import com.valletia.professor.info.imageViewPager.NineGridAdapter;
import com.valletia.professor.me.bean.OrderInfoBean;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;
import com.valletia.professor.network.StringResponseCallback;
import com.valletia.professor.schedule.bean.OrderBean;

import java.util.ArrayList;

public class CallPhoneActivity extends BaseActivity {
    /**
     * SDK id of the live call, set by makeCall and cleared on ECCALL_RELEASED; hang-up and Back
     * test it to choose between releasing the call and calling finish.
     */
    private String callId;

    @BindView(R.id.user_head)
    CircleImageView user_head;
    @BindView(R.id.tvAge)
    TextView tvAge;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.mTvMianti)
    ImageView mTvMianti;
    /**
     * Loudspeaker state; flipped only after enableLoudSpeaker has been given the new value.
     */
    private boolean speakerOn = false;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.chronometer)
    MyChronometer chronometer;
    @BindView(R.id.tv_video_ckbl)
    Button tvVideoCkbl;
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;


    @BindView(R.id.mMedicaLayout)
    LinearLayout mMedicaLayout;
    /**
     * Order serial number sent with the answered-call report and the final status update; orderId
     * keys the medical record request instead.
     */
    private String orderSn;
    /**
     * True while the panel is shrunk, so that Back restores the panel instead of ending the call.
     */
    private boolean windowMinimized;
    //病例信息
    @BindView(R.id.et_name)
    TextView etName;//名字
    @BindView(R.id.txt_age)
    TextView txtAge;//年龄
    @BindView(R.id.txt_city)
    TextView txtCity;//城市
    @BindView(R.id.txt_desc)
    TextView txtDesc;
    @BindView(R.id.txt_relate)
    TextView txtRelate;//亲属关系
    @BindView(R.id.txt_sex)
    TextView txtSex;//性别
    //图片
    @BindView(R.id.nineGrid)
    CustomGridView nineGrid;
    @BindView(R.id.toolbar_leftLin1)
    LinearLayout toolbar_leftLin1;//左上角按钮
    /**
     * Order passed in the intent under "bean"; initData must set it before startCall reads its
     * member mobile number.
     */
    private OrderBean orderBean;
    private String orderId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_phone);
        ButterKnife.bind(this);
        hideToolbar();

        // Must run first: startCall dials orderBean's mobile and loadOrderInfo sends orderId, and
        // both are set here, so the intent must carry a "bean" extra.
        initData();

        // The call may start right here or later from the permission callback, so dialing can
        // happen after loadOrderInfo has already been sent.
        requestAudioPermission();

        loadOrderInfo();

    }

    private void requestAudioPermission() {
        final String[] PermissionRECORD_AUDIO = new String[]{Manifest.permission.RECORD_AUDIO};
        // Before API 23 the permission is granted at install, so the call starts at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //小于API23的情况
            startCall();
        } else {
            //大于API23的情况
            boolean hasRecordAudioPermission = PermissionsUtil.hasPermission(context, PermissionRECORD_AUDIO);
            if (!hasRecordAudioPermission) {
                PermissionsUtil.TipInfo rationale = new PermissionsUtil.TipInfo("请开启我们请求的权限", "拨打电话需要录音权限",
                        "拒绝", "去开启");

                PermissionsUtil.requestPermission(context,
                        new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permissions) {
                                //同意授权回调
                                startCall();
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permissions) {
                                //权限禁止回调
                                ToastUtils2.show("录音权限被禁止拒绝权限无法使用电话功能");
                                // Without the microphone no call can be made, so a denial closes
                                // the screen.
                                finish();
                            }
                        }, PermissionRECORD_AUDIO, true, rationale);

            } else {
                //拥有权限
                startCall();
            }
        }
    }

    private void startCall() {
        // If a call is already in progress, calling startCall again releases it instead of dialing
        // a second time.
        if (callId != null) {
            ECDevice.getECVoIPCallManager().releaseCall(callId);
            callId = null;


        } else if (ECDevice.isInitialized()) {
            // If the SDK is not initialized, nothing is dialed and callId stays null, so hang-up
            // and Back simply close the screen.
            callId = ECDevice.getECVoIPCallManager()
                    .makeCall(ECVoIPCallManager.CallType.DIRECT, orderBean.getMemberMobile());
            // Only onCallEvents acts; the other callbacks in this listener are empty.
            ECDevice.getECVoIPCallManager().setOnVoIPCallListener(new ECVoIPCallManager.OnVoIPListener() {
                @Override
                public void onVideoRatioChanged(VideoRatio videoRatio) {

                }

                @Override
                public void onSwitchCallMediaTypeRequest(String callId, ECVoIPCallManager.CallType callType) {

                }

                @Override
                public void onSwitchCallMediaTypeResponse(String callId, ECVoIPCallManager.CallType callType) {

                }

                @Override
                public void onDtmfReceived(String callId, char dtmf) {

                }

                @Override
                public void onCallEvents(ECVoIPCallManager.VoIPCall voipCall) {
                    // A null event is logged and ignored.
                    if (voipCall == null) {
                        Log.e("SDKCoreHelper", "handle call event error , voipCall null");
                        return;
                    }

                    switch (voipCall.callState) {
                        case ECCALL_PROCEEDING:
                            Log.i("", "正在连接服务器处理呼叫请求，callid：" + voipCall.callId);
                            break;

                        case ECCALL_ALERTING:
                            Log.i("", "呼叫到达对方，正在振铃，callid：" + voipCall.callId);
                            break;

                        case ECCALL_ANSWERED:
                            // The answer is reported to the server, and callAnswered later makes
                            // endCall send a status update; the timer counts from the answer, not
                            // from the dial.
                            reportCallAnswered();
                            callAnswered = true;
                            chronometer.setFormat("%s");
                            // A base of the current elapsedRealtime makes the display start from
                            // zero.
                            chronometer.setBase(SystemClock.elapsedRealtime());
                            chronometer.start();
                            Log.i("", "对方接听本次呼叫,callid：" + voipCall.callId);
                            break;
                        case ECCALL_FAILED:
                            // A failed call closes the screen without going through endCall, so no
                            // status update is sent.
                            ToastUtils2.show("呼叫失败，请重新发起呼叫");
                            CallPhoneActivity.this.finish();
                            Log.i("", "called:" + voipCall.callId + ",reason:" + voipCall.reason);
                            break;
                        case ECCALL_RELEASED:
                            // The call is over: Back and hang-up now close the screen.
                            callId = null;
                            ToastUtils2.show("通话结束");
                            // Status "1" marks a normal release, but endCall sends it only if the
                            // call was answered.
                            endCall("1");
                            break;
                        default:
                            // Any state not listed above ends the screen with status "2", which is
                            // likewise sent only for an answered call.
                            endCall("2");
                            Log.e("SDKCoreHelper", "handle call event error , callState " + voipCall.callState);
                            break;
                    }
                }

                @Override
                public void onMediaDestinationChanged(VoipMediaChangedInfo voipMediaChangedInfo) {

                }
            });
        }
    }

    /**
     * Stops the timer and closes the screen. For an answered call it first posts the status with
     * orderSn and finishes only from the business-success callback; otherwise it finishes at once.
     */
    private void endCall(final String status) {
        chronometer.stop();
        if (callAnswered) {
            ApiClient.updateOrderStatus(this, orderSn, status, new ResponseCallback<NewBaseResp>(NewBaseResp.class) {
                @Override
                protected void onBizSuccess(NewBaseResp data) {
                    CallPhoneActivity.this.finish();
                    super.onBizSuccess(data);
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Set when the callee answers; decides whether endCall reports a status.
     */
    private boolean callAnswered;

    /**
     * Notifies the server through callOut that the order's call was answered; the callback adds
     * nothing beyond the base handling.
     */
    private void reportCallAnswered() {
        ApiClient.callOut(CallPhoneActivity.this,
                orderSn,
                new ResponseCallback<NewBaseResp>(NewBaseResp.class) {
                    @Override
                    protected void onBizSuccess(NewBaseResp data) {
                        super.onBizSuccess(data);
                    }
                });
    }

    private void initData() {
        // Fills the header from the order's medical record; for example, age 30 with sex M
        // displays "30岁 M".
        orderBean = (OrderBean) getIntent().getSerializableExtra("bean");
        orderSn = orderBean.getOrderSn();
        // Concatenating with "" turns the order id into the string that the record request needs.
        orderId = orderBean.getOrderId() + "";
        user_name.setText(orderBean.getMedicalRecord().getName());
        GlideClient.load(orderBean.getWorkPhoto(), user_head);
        tvAge.setText(orderBean.getMedicalRecord().getAge() + "岁 " + orderBean.getMedicalRecord().getSex());
        tvAddress.setText(orderBean.getMedicalRecord().getCity());
    }


    @OnClick({R.id.mTvClosePhone, R.id.mTvMianti, R.id.tv_video_ckbl, R.id.toolbar_leftLin1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_leftLin1:
                restoreWindow();
                break;
            case R.id.mTvMianti:
                // The icon is chosen from the state before the toggle: turning the speaker on sets
                // icon_tel_receiver, and turning it off sets icon_tel_miamti.
                if (speakerOn) {
                    mTvMianti.setImageResource(R.drawable.icon_tel_miamti);
                } else {
                    mTvMianti.setImageResource(R.drawable.icon_tel_receiver);
                }
                ECDevice.getECVoIPSetupManager().enableLoudSpeaker(!speakerOn);
                speakerOn = !speakerOn;
                break;
            case R.id.mTvClosePhone:
                if (callId != null) {
                    // This does not close the screen itself; the ECCALL_RELEASED event that
                    // follows runs endCall.
                    ECDevice.getECVoIPCallManager().releaseCall(callId);
                } else {
                    finish();
                }
                break;
            case R.id.tv_video_ckbl:
                shrinkWindow();
                break;
        }
    }

    // Collapses the call panel to a single pixel at the right edge
    private void shrinkWindow() {
        windowMinimized = true;

        // The cast requires rootLayout's parent to be a FrameLayout; RIGHT gravity pins the 1x1
        // panel to the right edge.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        params.gravity = Gravity.RIGHT;
        params.width = 1;
        params.height = 1;

        rootLayout.setLayoutParams(params);
    }

    public void restoreWindow() {
        windowMinimized = false;

        // Only the size is restored; the RIGHT gravity set by shrinkWindow is left in place.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        rootLayout.setLayoutParams(params);
    }

    @Override
    public void onBackPressed() {
        // The first Back press only undoes a shrink; a later press ends the call or closes the
        // screen.
        if (windowMinimized) {
            restoreWindow();
        } else {
            if (callId != null) {
                // As with hang-up, the ECCALL_RELEASED event then closes the screen through
                // endCall.
                ECDevice.getECVoIPCallManager().releaseCall(callId);
            } else {
                finish();
            }
        }
    }

    public void loadOrderInfo() {
        ApiClient.getMedicalRecord(this, orderId, new StringResponseCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("tag", "mineOrderInfo" + response.body().toString());
                // A body containing the literal text "异常" is treated as an error and ignored; any
                // other body is parsed with Gson.
                if (!response.body().toString().contains("异常")) {
                    OrderInfoBean orderInfoBean = new Gson().fromJson(response.body().toString(), OrderInfoBean.class);
                    // A record without an age is not shown, so the panel fields keep their layout
                    // defaults.
                    if (orderInfoBean.getMedicalRecord().getAge() != null) {
                        showOrderInfo(orderInfoBean);
                    }
                }
            }
        });
    }

    private void showOrderInfo(OrderInfoBean orderInfoBean) {
        txtAge.setText(orderInfoBean.getMedicalRecord().getAge());
        txtCity.setText(orderInfoBean.getMedicalRecord().getCity());
        txtDesc.setText(orderInfoBean.getMedicalRecord().getDescript());
        txtRelate.setText(orderInfoBean.getMedicalRecord().getRelationShip());
        etName.setText(orderInfoBean.getMedicalRecord().getName());
        txtSex.setText(orderInfoBean.getMedicalRecord().getSex());
        // Each image entry's thumbnail and source become one ImageInfo. The loop stops at the
        // first null entry, so for [a, null, c] only a is shown.
        ArrayList<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
        if (orderInfoBean.getMedicalRecordImage() != null && orderInfoBean.getMedicalRecordImage().size() > 0) {
            for (int i = 0; i < orderInfoBean.getMedicalRecordImage().size(); i++) {
                if (orderInfoBean.getMedicalRecordImage().get(i) == null) {
                    break;
                }
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(orderInfoBean.getMedicalRecordImage().get(i).getThumbnail());
                info.setBigImageUrl(orderInfoBean.getMedicalRecordImage().get(i).getSource());
                imageInfos.add(info);
                // The adapter is rebuilt on each pass, so after the loop it holds every collected
                // image; with no images, setAdapter is never called.
                nineGrid.setAdapter(new NineGridAdapter(imageInfos, this));
            }
        }
    }


}
