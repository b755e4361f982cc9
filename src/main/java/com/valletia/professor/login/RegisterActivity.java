/*
 * Registration screen that checks a phone number, SMS code and a password entered twice, with an
 * optional invite code. After each change in those four fields, a shared TextWatcher enables the
 * confirm button only when all four are non-empty. Sending a code requires a valid phone number
 * and starts a 60-second countdown that disables the resend button. On submit, the checks run in
 * order and the first failure shows a toast. If all pass, register sends the data, caches the
 * returned user and phone, opens WxPerfectActivity with CLEAR_TOP and finishes. submitRegistration
 * fills the phone, code, password and invite code fields that register then reads.
 */
package com.valletia.professor.login;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.NewBaseResp;
import com.valletia.common.statusbar.StatusBarHelper;
import com.valletia.common.utils.CountDownUtils;
import com.valletia.common.utils.DeviceUtils;
import com.valletia.common.utils.GsonUtils;
import com.valletia.common.utils.ResourceUtils;
import com.valletia.common.utils.StringUtils2;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.common.widget.CountDownTimer2;
import com.valletia.common.widget.actionbar.AsToolbar;
import com.valletia.common.widget.actionbar.AsToolbarText;
import com.valletia.professor.R;
import com.valletia.professor.login.bean.RespLogin;
import com.valletia.professor.login.wx.WxPerfectActivity;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;
import com.valletia.professor.network.StringResponseCallback;
import com.valletia.professor.user.UserCache;
import com.valletia.professor.web.WebActivity;

/**
 * 此类描述的是： 注册界面
 */

public class RegisterActivity extends BaseActivity implements View.OnClickListener, CountDownTimer2.CountDownListener {

    private EditText phoneInput;
    private EditText codeInput;
    private EditText newPasswordInput;
    private EditText verifyPasswordInput;
    private EditText inviteCodeInput;
    private TextView sendCodeButton;
    private TextView confirmButton;

    /**
     * Filled by submitRegistration just before register reads it.
     */
    private String phone;
    private String code;
    private String newPassword;
    private String verifyPassword;
    private String inviteCode = "";
    /**
     * One watcher is shared by four inputs and recomputes from all four fields, not just the one
     * that changed.
     */
    private TextWatcher textWatcher;
    private TextView agreementLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.setStatusBarTintEnabled(true);
        statusBarHelper.setStatusBarTintColor(ResourceUtils.getColor(R.color.color_content));
        //标题栏
        initToolbar();
        initViews();
    }

    private void initToolbar() {
        AsToolbar toolbar = getToolbar();
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and later, a negative top padding equal to the status bar height shifts
            // the toolbar content upward while keeping the other paddings.
            toolbar.setPadding(toolbar.getPaddingLeft(), -DeviceUtils.getStatusBarHeight(),
                    toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        }
        toolbar.getToolbarTitle().setTextColor(getResources().getColor(R.color.color_black_666));
        setToolbarTitle("注册账号");
    }

    @TargetApi(21)
    @Override
    protected void initToolbarLeft(AsToolbar toolbar) {
        AsToolbarText textLeft = new AsToolbarText(this);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_back_black);
        // setCompoundDrawables needs explicit bounds to draw the icon; here they are the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textLeft.getTextView().setCompoundDrawables(drawable, null, null, null);
        textLeft.getTextView().setTextColor(getResources().getColor(R.color.color_black_666));
        textLeft.setTextAndListener( " 返回登录",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.getToolbarLeftLin().addView(textLeft);
    }

    //初始化控件

    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.register_phone);
        codeInput = (EditText) findViewById(R.id.register_code);
        newPasswordInput = (EditText) findViewById(R.id.register_new_password);
        verifyPasswordInput = (EditText) findViewById(R.id.register_verify_password);
        inviteCodeInput = (EditText) findViewById(R.id.register_invite_code);
        sendCodeButton = (TextView) findViewById(R.id.register_sendCode);
        confirmButton = (TextView) findViewById(R.id.register_confirm);
        sendCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        agreementLink = (TextView) findViewById(R.id.register_agreement);
        agreementLink.setOnClickListener(this);
        createTextWatcher();
        // The invite code is not watched, so it never affects whether confirm is enabled.
        phoneInput.addTextChangedListener(textWatcher);
        codeInput.addTextChangedListener(textWatcher);
        newPasswordInput.addTextChangedListener(textWatcher);
        verifyPasswordInput.addTextChangedListener(textWatcher);
    }

    private void createTextWatcher() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = phoneInput.getText().toString();
                String code = codeInput.getText().toString();
                String newPassword = newPasswordInput.getText().toString();
                String password = verifyPasswordInput.getText().toString();
                // For example, a filled phone, code and new password with an empty confirmation
                // keeps the button disabled.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)
                        || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(password)) {
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_sendCode:
                sendVerifyCode();
                break;
            case R.id.register_confirm:
                submitRegistration();
                break;
            case R.id.register_agreement:
                //查看注册协议
                startActivity(WebActivity.newIntent(this, "示例医生注册协议", "file:///android_asset/professor_user_agreement.html"));
                break;
            default:
                break;
        }
    }

    //提交注册
    private void submitRegistration() {
        Log.e("tag", "sdfsdf");
        phone = phoneInput.getText().toString();
        code = codeInput.getText().toString();
        newPassword = newPasswordInput.getText().toString();
        verifyPassword = verifyPasswordInput.getText().toString();
        inviteCode = inviteCodeInput.getText().toString();
        // Checks run top to bottom and only the first failing one shows its toast.
        if (!StringUtils2.isMobile(phone)) {
            ToastUtils2.show("手机号码不正确");
            phoneInput.requestFocus();
            // Puts the cursor at the end of the phone text.
            phoneInput.setSelection(phone.length());
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils2.show("请输入验证码");
        } else if (TextUtils.isEmpty(newPassword)) {
            ToastUtils2.show("请输入新密码");
        } else if (TextUtils.isEmpty(verifyPassword)) {
            ToastUtils2.show("请再次输入新密码");
        } else if (newPassword.length() < 6 || verifyPassword.length() < 6) {
            ToastUtils2.show("请输入6-12位密码");
        } else if (!newPassword.equals(verifyPassword)) {
            ToastUtils2.show("两次密码不一致，请重新输入");
            phoneInput.requestFocus();
        } else {
            //网络请求
            register();
        }
    }


    private void register() {
        setAlias(phone);
        showLoading();
        // verifyPassword is sent; the checks above ensure it equals newPassword.
        ApiClient.register(this, phone, code, inviteCode, verifyPassword,
                new StringResponseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (null != response) {
                            // The raw body is parsed into RespLogin, and isSuccess decides between
                            // moving on and showing the status text.
                            RespLogin respRegister = GsonUtils.getInstance().fromJson(response.body().toString(), RespLogin.class);
                            if (respRegister.isSuccess()) {
                                UserCache.setUser(respRegister.getAppDoctor());
                                UserCache.setPhone(phone);//手动保存一份
                                //进入个人信息完善界面
                                startActivity(new Intent(RegisterActivity.this, WxPerfectActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                finish();
                            } else {
                                ToastUtils2.show(respRegister.getStatusZH());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        RegisterActivity.this.dismissLoading();
                        // Shows the raw error body, if there is one.
                        if (response.body() != null) {
                            ToastUtils2.show(response.body().toString());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish also dismisses the loading indicator, so on an error
                        // dismissLoading runs twice.
                        RegisterActivity.this.dismissLoading();
                    }
                });
    }

    //发送验证码
    private void sendVerifyCode() {
        // Read again from the field and declared final so the callback can pass it to
        // startCountdown.
        final String phone = phoneInput.getText().toString();
        if (!StringUtils2.isMobile(phone)) {
            ToastUtils2.show("手机号码错误");
            phoneInput.requestFocus();
            phoneInput.setSelection(phone.length());
        } else {
            showLoading();
            ApiClient.sendSms(this, "doctor_sign_up", phone, new ResponseCallback<NewBaseResp>(NewBaseResp.class, false) {
                @Override
                protected void onBizSuccess(NewBaseResp baseResp) {
                    ToastUtils2.show("验证码发送成功");
                    // The countdown starts only after the server reports success, so a failed send
                    // leaves the button enabled.
                    startCountdown(phone);
                }

                @Override
                public void onFinish() {
                    RegisterActivity.this.dismissLoading();
                    super.onFinish();
                }
            });
        }
    }

    //倒计时
    private void startCountdown(String mobile) {
        // Runs for 60000 ms with a 1000 ms tick, keyed by the phone number, and calls back into
        // this activity.
        CountDownUtils.start(60000, 1000, mobile, RegisterActivity.this);
    }


    @Override
    public void onCountdownTick(long millisUntilFinished) {
        // Integer division drops the remainder, so 42999 ms left shows 42.
        sendCodeButton.setText(millisUntilFinished / 1000 + "秒后可重发");
        sendCodeButton.setEnabled(false);
    }

    @Override
    public void onCountdownFinish() {
        sendCodeButton.setText("重发验证码");
        sendCodeButton.setEnabled(true);
    }
}
