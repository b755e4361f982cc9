/*
 * Completes a WeChat auth or share round trip and, for auth, runs a chain of asynchronous steps:
 * it exchanges the code for an access token, checks the token and refreshes it on a nonzero
 * errcode, fetches the WeChat user info, logs in to the backend by unionid, and then logs in to
 * Easemob and the Yuntongxun chat SDK. The chat SDK reports its result by broadcast, which the
 * receiver registered in onStart passes to onConnectBroadcast. That last step stores the IM
 * account and contacts, opens the profile or main screen, and closes both WxLoginActivity and this
 * activity. The loading dialog shown when the user-info request starts is dismissed by whichever
 * later step ends the flow. Separately, a Handler and TagAliasCallback set the JPush alias to the
 * username and re-queue the call after a minute on result 6002.
 */
package com.valletia.professor.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.blankj.utilcode.util.LogUtils;
import com.hss01248.dialog.StyledDialog;
import com.hyphenate.EMCallBack;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import com.valletia.common.utils.GsonUtils;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.professor.call.EasemobHelper;
import com.valletia.professor.common.bean.WxAccessTokenBean;
import com.valletia.professor.common.config.AppConfig;
import com.valletia.professor.im.common.ChatLauncher;
import com.valletia.professor.im.core.ClientUser;
import com.valletia.professor.im.observer.ContactStore;
import com.valletia.professor.im.ui.ChatSessionHelper;
import com.valletia.professor.im.ui.contact.ContactListHelper;
import com.valletia.professor.login.bean.RespLogin;
import com.valletia.professor.login.wx.BindMobileActivity;
import com.valletia.professor.login.wx.WxLoginActivity;
import com.valletia.professor.login.wx.WxPerfectActivity;
import com.valletia.professor.main.MainActivity;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.BaseResponseHandler;
import com.valletia.professor.network.StringResponseCallback;
import com.valletia.professor.user.User;
import com.valletia.professor.user.UserCache;
import com.valletia.professor.working.bean.WxUserInfo;

import java.io.InvalidClassException;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {



    /**
     * Called with WeChat's answer to either an auth request or a share. The error code picks the
     * branch first, and the response type then picks the wording or the follow-up.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            // A denied or cancelled request shares one branch; only the toast text depends on
            // whether it was a share or a login, and the activity finishes either way.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    ToastUtils2.show("分享失败");
                } else {
                    ToastUtils2.show("登录失败");
                }
                finish();
                break;
            // Success is split by request type. Once the inner switch is done, control falls into
            // the outer default, which only breaks.
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        // The cast holds because the type is COMMAND_SENDAUTH. The one-time code
                        // is exchanged server-side for a token bundle of access token, refresh
                        // token and openid.
                        String code = ((SendAuth.Resp) baseResp).code;
                        LogUtils.d("auth code received");
                        ApiClient.getWechatAccessToken(this, code, new StringResponseCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                WxAccessTokenBean wxAccessTokenBean = GsonUtils.getInstance().fromJson(response.body(), WxAccessTokenBean.class);
                                // A body without access_token parses to a bean whose getter
                                // returns null; that is treated as an error, and the flow shows a
                                // toast and ends.
                                if (wxAccessTokenBean.getAccess_token() != null) {


                                    // errcode 0 means the token is usable, so user info is fetched
                                    // at once. Any other value triggers a refresh with the refresh
                                    // token, and the fresh token is used instead.
                                    ApiClient.checkWechatToken(WXEntryActivity.this, wxAccessTokenBean.getOpenid(), wxAccessTokenBean.getAccess_token(),
                                            new StringResponseCallback() {
                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(response.body().toString());
                                                        // getInt throws JSONException when errcode is absent
                                                        // or not numeric; that is only printed, and no
                                                        // further request is made.
                                                        int errcode = jsonObject.getInt("errcode");
                                                        if (errcode == 0) {

                                                            fetchWxUserInfo(wxAccessTokenBean.getAccess_token(), wxAccessTokenBean.getOpenid());
                                                        } else {

                                                            ApiClient.refreshWechatToken(WXEntryActivity.this, wxAccessTokenBean.getRefresh_token(), new StringResponseCallback() {
                                                                @Override
                                                                public void onSuccess(Response<String> response) {

                                                                    WxAccessTokenBean tokenBean = GsonUtils.getInstance().fromJson(response.body(), WxAccessTokenBean.class);
                                                                    // A refresh answer without an access token ends the
                                                                    // flow without a toast.
                                                                    if (tokenBean.getAccess_token() != null) {

                                                                        fetchWxUserInfo(tokenBean.getAccess_token(), tokenBean.getOpenid());
                                                                    } else {
                                                                        finish();
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                } else {
                                    ToastUtils2.show("未知错误");
                                    finish();
                                }
                            }
                        });
                        break;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX: {
                        // The Umeng superclass's onResp hands share answers to its handler.
                        if (baseResp != null) {
                            try {
                                super.onResp(baseResp);
                            } catch (Exception e) {
                            }
                        }

                        finish();
                    }
                    break;
            }
            default:
                break;
        }
    }

    /**
     * Fetches the WeChat profile for this token and openid, then logs in to the backend by
     * unionid. The backend result decides between binding a mobile number and saveUserAndLogin.
     */
    private void fetchWxUserInfo(String accessToken, String openid) {
        ApiClient.getWechatUserInfo(this, openid, accessToken, new StringResponseCallback(false) {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                // The loading dialog appears when the request starts and stays up through the
                // backend login; later callbacks dismiss it.
                StyledDialog.buildLoading().show();
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                WxUserInfo wxUserInfo = GsonUtils.getInstance().fromJson(response.body(), WxUserInfo.class);
                // The openid is cached before the unionid check, so it is stored even when the
                // flow ends for lack of a unionid.
                UserCache.setOpenId(wxUserInfo.getOpenid());

                if (wxUserInfo.getUnionid() != null) {
                    ApiClient.loginWithOpenId(WXEntryActivity.this, wxUserInfo.getUnionid(), RespLogin.class, new BaseResponseHandler<RespLogin>(false) {
                        @Override
                        public void onFailure() {
                            ToastUtils2.show("登录失败");
                            StyledDialog.dismissLoading();
                            finish();
                        }

                        @Override
                        protected void onReceive(RespLogin respLogin) {
                            StyledDialog.dismissLoading();
                            // Only status -1012 is acted on here: the WeChat profile is passed to
                            // BindMobileActivity so a phone number can be bound, and this activity
                            // closes.
                            if (respLogin.getStatus() == -1012) {
                                ToastUtils2.show("请绑定手机号");
                                startActivity(new Intent(WXEntryActivity.this, BindMobileActivity.class).putExtra("wxuserinfo", wxUserInfo));
                                finish();
                            }
                        }

                        @Override
                        public void onReject(RespLogin respLogin) {
                            // The doctor record carried in the login response becomes the
                            // signed-in user.
                            saveUserAndLogin(respLogin.getAppDoctor());
                        }
                    });
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Stores the user and starts the chat-SDK login, first logging in to Easemob if it is
     * disconnected. The push alias is set first and does not wait for either login.
     */
    private void saveUserAndLogin(final User user) {

        setPushAlias(user.getUsername());

        // While Easemob is disconnected, the user is cached only after its login succeeds. loginIm
        // reads the doctor id from UserCache, so it must run after setUser.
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
                    // An Easemob error dismisses the dialog but leaves this activity open, so the
                    // user stays on this screen.
                    StyledDialog.dismissLoading();
                }

                @Override
                public void onProgress(int progress, String status) {
                    ToastUtils2.show(status);
                }
            });
        } else {
            UserCache.setUser(user);
            UserCache.setPhone(user.getUsername());
            // On this path the login flag is set early for users with a complete profile.
            // onConnectBroadcast sets it again on a successful connect.
            if (UserCache.getUser().isProfile()) {
                UserCache.setLoginFlag(true);
            }
            loginIm();
        }


    }

    /**
     * 聊天SDK登录
     */
    private void loginIm() {
        // Builds the chat client identity from the cached doctor id and the app key and secret. It
        // forces a login whose outcome arrives as the SDK connect broadcast handled in
        // onConnectBroadcast.
        ClientUser clientUser = new ClientUser(UserCache.getUser().getDoctorId());
        clientUser.setAppSecret(AppConfig.appSecret);
        clientUser.setAppKey(AppConfig.appKey);
        clientUser.setLoginAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
        ChatLauncher.setClientUser(clientUser);
        ChatSessionHelper.login(this, ECInitParams.LoginMode.FORCE_LOGIN);
    }

    /**
     * 初始化IM账户
     */
    private void initImAccount() throws InvalidClassException {
        // This runs after the connect succeeds, so the stored state matches the logged-in doctor.
        ChatSessionHelper.saveAccount(UserCache.getUser().getDoctorId());
        // The locally queried contacts are converted and saved, so the contact store matches the
        // account just saved.
        ContactStore.save(ContactListHelper.convert(ContactListHelper.query()));
    }

    /**
     * Registers connectReceiver for the given actions plus the kick-off action. A null array
     * registers nothing, not even the kick-off action.
     */
    protected final void registerActions(String[] actions) {

        //  设置默认Action，表示连接状态等系统广播。
        if (actions != null) {
            IntentFilter filter = new IntentFilter();
            // 踢掉线
            filter.addAction("com.yuntongxun.Intent_ACTION_KICK_OFF");
            for (String action : actions) {
                filter.addAction(action);
            }

            // One receiver instance is reused across registrations; onDestroy unregisters it.
            if (connectReceiver == null) {
                connectReceiver = new ConnectReceiver();
            }
            registerReceiver(connectReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver exists only if registerActions ran with a non-null array, so the null check
        // avoids unregistering a receiver that was never created.
        if (connectReceiver != null) {
            unregisterReceiver(connectReceiver);
        }
        super.onDestroy();
    }

    public ConnectReceiver connectReceiver;

    /**
     * Ignores intents without an action and forwards the rest to onConnectBroadcast.
     */
    private class ConnectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }

            onConnectBroadcast(context, intent);

        }
    }


    /**
     * 连接回调广播接收
     *
     * @see #registerActions(String[])
     */
    protected void onConnectBroadcast(Context context, Intent intent) {

        // -1 stands in when the broadcast carries no error extra, so a missing extra and an
        // explicit -1 reach the same branch.
        int error = intent.getIntExtra("error", -1);

        if ("com.yuntongxun.Intent_Action_SDK_CONNECT".equals(intent.getAction())) {
            // The dialog and the success toast appear for every connect broadcast, before the
            // state and error code are checked.
            StyledDialog.dismissLoading();
            ToastUtils2.show("登录成功");
            // Success needs both the SDK state CONNECT_SUCCESS and error 200; anything else falls
            // to the error branch below.
            if (ECDevice.ECConnectState.CONNECT_SUCCESS == ChatSessionHelper.getConnectState() && error == 200) {
                try {
                    initImAccount();
                } catch (InvalidClassException e) {
                    e.printStackTrace();
                }
                // A user without a complete profile is sent to WxPerfectActivity to fill it in.
                // Otherwise the login flag is set and MainActivity opens.
                if (!UserCache.getUser().isProfile()) {
                    startActivity(new Intent(this, WxPerfectActivity.class));
                } else {
                    UserCache.setLoginFlag(true);
                    startActivity(new Intent(this, MainActivity.class));
                }
                // The login screen is reached through its static instance so it closes along with
                // this activity, leaving the new screen on top.
                if (null != WxLoginActivity.instance) {
                    WxLoginActivity.instance.finish();

                }
                finish();
            } else {

                if (intent.hasExtra("error")) {
                    // Error 100 is ignored silently. Only -1 and 171139 show a message, and any
                    // other code shows nothing.
                    if (100 == error) {
                        return;
                    }

                    if (error == -1) {
                        ToastUtils2.show("请检查登陆参数是否正确[" + error + "]");
                    }

                    if (error == 171139) {
                        ToastUtils2.show("登录失败，当前无网络,请检查");
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered in onStart so that the SDK connect broadcast started by
        // loginIm reaches this activity.
        registerActions(new String[]{
                "com.yuntongxun.Intent_Action_SDK_CONNECT", // 自动登录连接回调广播
        });
    }

    private final static int MSG_SET_ALIAS = 1001;
    //保存别名的handler;
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // Only the alias is set; tags are passed as null. The result goes to
                    // aliasCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, aliasCallback);

                    break;
                default:
                    break;
            }
        }
    };

    private final TagAliasCallback aliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            // Code 0 needs nothing. Code 6002 re-posts the same alias through the handler after 60
            // 000 ms, so retries repeat for as long as that code comes back.
            switch (code) {
                case 0:
                    break;
                case 6002:
                    // retry setting the alias after a minute
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
            }
        }
    };

    public void setPushAlias(String alias) {
        // A null or empty username is skipped, so no alias request is ever sent with an empty
        // value.
        if (!TextUtils.isEmpty(alias)) {
            handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, alias));
        }
    }
}
