/*
 * Binds a phone number to a WeChat account and then logs the doctor in. The WeChat profile arrives
 * as the serializable "wxuserinfo" extra. The user requests an SMS code, which starts a one-second
 * Handler countdown on the code button, and then submits the phone and code to the WeChat
 * registration call. From that call's onReject branch, loginUser connects Easemob if needed,
 * caches the user and starts the chat SDK login. The result returns as the SDK connect broadcast
 * registered in onCreate, and onReceiveBroadcast saves IM data and opens either the
 * profile-completion screen or the main screen.
 */
package com.valletia.professor.login.wx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hss01248.dialog.StyledDialog;
import com.hyphenate.EMCallBack;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.NewBaseResp;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.professor.R;
import com.valletia.professor.common.config.AppConfig;
import com.valletia.professor.im.observer.ContactStore;
import com.valletia.professor.im.common.ChatLauncher;
import com.valletia.professor.im.core.ClientUser;
import com.valletia.professor.im.ui.ChatSessionHelper;
import com.valletia.professor.im.ui.contact.ContactLoader;
import com.valletia.professor.call.EasemobHelper;
import com.valletia.professor.login.bean.RespLogin;
import com.valletia.professor.main.MainActivity;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.BaseResponseHandler;
import com.valletia.professor.network.ResponseCallback;
import com.valletia.professor.user.User;
import com.valletia.professor.user.UserCache;
import com.valletia.professor.working.bean.WxUserInfo;

import java.io.InvalidClassException;

public class BindMobileActivity extends BaseActivity {

    /**
     * Profile from the WeChat sign-in; getSerializableExtra yields null if the launching intent
     * lacks the "wxuserinfo" extra.
     */
    private WxUserInfo wxUserInfo;
    private EditText phoneEdit,codeEdit;
    private TextView getCodeView;
    private Context context;
    private Button nextButton;
    /**
     * Seconds left on the SMS countdown: set to 60 after a successful send and decremented once
     * per Handler tick, ending at -1 when the button is re-enabled.
     */
    private int countdown = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        context = this;
        // This must be registered before loginIm runs, because the chat SDK reports its connect
        // result only through this broadcast action, which reaches onReceiveBroadcast.
        registerActions(new String[]{"com.yuntongxun.Intent_Action_SDK_CONNECT"});
        initViews();
        initNextButton();
    }

    protected void initViews() {
        wxUserInfo = (WxUserInfo) getIntent().getSerializableExtra("wxuserinfo");

        phoneEdit = (EditText) findViewById(R.id.etLoginPhone);
        codeEdit = (EditText) findViewById(R.id.etLoginCode);
        getCodeView = (TextView) findViewById(R.id.btnLoginGetCode);
        nextButton = (Button) findViewById(R.id.mBtnNext);

        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = phoneEdit.getText().toString();
                if (phone.isEmpty()){
                    ToastUtils2.show("请输入手机号码");
                }else if (phone.startsWith("1") && phone.length()==11){
                    ApiClient.sendSms(context, "doctor_bind_mobile", phone, new ResponseCallback<NewBaseResp>(NewBaseResp.class) {
                        @Override
                        protected void onBizSuccess(NewBaseResp newBaseResp) {
                            // The countdown starts only while the button shows its idle label, so
                            // a second successful send during a running countdown does not start a
                            // parallel chain of ticks.
                            if(getCodeView.getText().toString().equals("获取验证码")) {
                                countdown = 60;
                                handler.sendEmptyMessage(10001);
                            }
                        }
                    });
                }else{
                    ToastUtils2.show("手机号码格式不正确");
                }
            }
        });
    }

    protected void initNextButton() {
        setTitleText("绑定手机");
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = phoneEdit.getText().toString();
                String code = codeEdit.getText().toString();

                if (phone.isEmpty()){
                    ToastUtils2.show("请输入手机号码");
                }else if (phone.startsWith("1") && phone.length()==11){
                    // Once a code is present, the WeChat profile is sent with the phone and code;
                    // sex is mapped so that WeChat value 1 is sent as "0" and any other value as
                    // "1".
                    if (code.isEmpty()){
                        ToastUtils2.show("请输入验证码");
                    }else{
                        //register with wechat interface
                        ApiClient.registerWithWechat(context,
                                phone, code, Integer.toString(wxUserInfo.getSex() == 1 ? 0 : 1),
                                wxUserInfo.getHeadimgurl(), wxUserInfo.getNickname(),
                                wxUserInfo.getUnionid(), RespLogin.class, new BaseResponseHandler<RespLogin>() {
                                    @Override
                                    public void onFailure() {
                                        // Shown when the registration request itself fails, with
                                        // no response to read.
                                        ToastUtils2.show("绑定失败");
                                    }

                                    @Override
                                    protected void onReceive(RespLogin respLogin) {
                                        // Shows the server's status text for every received
                                        // response before the base handler processes it.
                                        ToastUtils2.show(respLogin.getStatusZH());
                                        super.onReceive(respLogin);
                                    }

                                    @Override
                                    public void onReject(RespLogin respLogin) {
                                        // This branch carries the logged-in doctor, so it reports
                                        // success and hands the account to loginUser.
                                        ToastUtils2.show("绑定成功");
                                        loginUser(respLogin.getAppDoctor());
                                    }
                                });
                    }
                }else {
                    ToastUtils2.show("手机号码格式不正确");
                }
            }
        });
    }

    /**
     * Logs in the Easemob account named by the username when it is disconnected, and caches the
     * user only after that login succeeds; if it is already connected, the user is cached at once.
     * Either way loginIm follows, and it depends on UserCache holding this user because it reads
     * the doctor id from there.
     */
    private void loginUser(final User user){
        setAlias(user.getUsername());
        if (EasemobHelper.isDisconnected()) {
            EasemobHelper.loginWithCallback(user.getUsername(), new EMCallBack() {
                @Override
                public void onSuccess() {
                    UserCache.setUser(user);
                    UserCache.setPhone(user.getUsername());
                    loginIm();
                }

                @Override
                public void onError(int code, String error) {
                    ToastUtils2.show(error);
                }

                @Override
                public void onProgress(int progress, String status) {
                    ToastUtils2.show(status);
                }
            });
        }else{
            UserCache.setUser(user);
            UserCache.setPhone(user.getUsername());
            loginIm();
        }

    }

    /**
     * Builds the chat client user from the cached doctor id with the configured app key and
     * secret, then starts a forced login. Success or failure is not returned here; it arrives
     * later as the connect broadcast.
     */
    private void loginIm(){
        ClientUser clientUser = new ClientUser(UserCache.getUser().getDoctorId());
        clientUser.setAppSecret(AppConfig.appSecret);
        clientUser.setAppKey(AppConfig.appKey);
        clientUser.setLoginAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
        ChatLauncher.setClientUser(clientUser);
        ChatSessionHelper.init(this, ECInitParams.LoginMode.FORCE_LOGIN);
    }

    /**
     * Stores the doctor id as the chat account and persists the contacts loaded and converted by
     * ContactLoader. The caller catches InvalidClassException and goes on to navigate anyway.
     */
    private void initImSettings() throws InvalidClassException {
        ChatSessionHelper.saveAccount(UserCache.getUser().getDoctorId());
        ContactStore.save(ContactLoader.convert(ContactLoader.load()));
    }

    @Override
    protected void onReceiveBroadcast(Context mContext, Intent intent) {

        // -1 is the default when the "error" extra is absent; the else branch returns early in
        // that case, so the -1 toast appears only when the sender puts -1 explicitly.
        int errorCode = intent.getIntExtra("error", -1);
        String action = intent.getAction();
        if ("com.yuntongxun.Intent_Action_SDK_CONNECT".equals(action)) {
            StyledDialog.dismissLoading();
            // Success needs both a connected state and error code 200. The IM data is then saved,
            // the login flag is set, and the user is routed by whether the profile is complete.
            if (ChatSessionHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS
                    && errorCode == 200) {
                try {
                    initImSettings();
                } catch (InvalidClassException e) {
                    e.printStackTrace();
                }
                UserCache.setLoginFlag(true);
                if (!UserCache.getUser().isProfile()) {
                    // An incomplete profile goes to WxPerfectActivity, which collects and submits
                    // the remaining fields.
                    startActivity(new Intent(context, WxPerfectActivity.class));
                } else {
                    UserCache.setLoginFlag(true);
                    startActivity(new Intent(context, MainActivity.class));
                }
                // Finishing removes the binding screen, so the next screen does not return here on
                // back.
                finish();
            } else {
                if (!intent.hasExtra("error")) {
                    return;
                }
                // Code 100 passes silently; only -1 and 171139 produce messages, and any other
                // code shows nothing.
                if (100 != errorCode) {
                    if (errorCode == -1) {
                        ToastUtils2.show("请检查登陆参数是否正确[" + errorCode + "]");
                    }
                    if (errorCode == 171139) {
                        ToastUtils2.show("登录失败，当前无网络,请检查");
                    }
                }
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity, and its ticks update the button directly.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    // The label is set before the post-decrement test. With countdown 60, the
                    // first tick shows 60 and leaves 59. The tick that shows 0 fails the test,
                    // drops countdown to -1 and restores the idle label, so the button stays
                    // disabled for about 60 seconds across 61 ticks.
                    getCodeView.setText(countdown + "秒后重新获取");
                    if (countdown-- > 0) {
                        handler.sendEmptyMessageDelayed(10001, 1000);
                        getCodeView.setClickable(false);
                    }else{
                        getCodeView.setText("获取验证码");
                        getCodeView.setClickable(true);
                    }
                    break;
            }
        }
    };
}
