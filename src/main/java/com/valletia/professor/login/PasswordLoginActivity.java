/*
 * Runs password login. initView binds the phone and password fields and three buttons, and fills
 * the phone field from the "userName" extra. onClick sends taps to the forgot-password screen, the
 * code-login screen or toLogin. toLogin checks the input, hashes phone plus password with MD5 and
 * posts it through HttpLogin.verif_code. On success the returned doctor goes into UserCache, the
 * chat account is saved, and the user moves on to PerfectActivity or MainActivity before this
 * screen finishes.
 */
package com.valletia.professor.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.http.RespCallback;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.valletia.common.utils.DigestUtils;
import com.valletia.common.utils.ResourceUtil;
import com.valletia.common.utils.StringUtils2;
import com.valletia.common.utils.ToastUtil;
import com.valletia.professor.MyApplication;
import com.valletia.professor.R;
import com.valletia.professor.login.bean.RespLogin;
import com.valletia.professor.login.http.HttpLogin;
import com.valletia.professor.im.ui.ChatSessionHelper;
import com.valletia.professor.main.MainActivity;
import com.valletia.professor.user.UserCache;

/**
 * 密码登录页面
 */

public class PasswordLoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText login_password_phone;
    private EditText login_password;
    /**
     * Read once in initView from the launching intent; phone and password are overwritten on every
     * toLogin call, and the success callback reads the phone field.
     */
    private String userName;
    private String phone;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_login);
        // Colors the status bar with colorPrimary, while setupToolbar hides the toolbar itself.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(ResourceUtil.getColor(R.color.colorPrimary));
        initView();//初始化
    }


    private void initView() {
        login_password_phone = (EditText) findViewById(R.id.login_password_phone);//输入手机号
        login_password = (EditText) findViewById(R.id.login_password);//输入密码
        TextView activity_forget_password = (TextView) findViewById(R.id.activity_forget_password);//忘记密码
        TextView login_password_submit = (TextView) findViewById(R.id.login_password_submit);//登录按钮
        TextView activity_code_login = (TextView) findViewById(R.id.activity_code_login);//验证码登录

        activity_forget_password.setOnClickListener(this);
        login_password_submit.setOnClickListener(this);
        activity_code_login.setOnClickListener(this);

        // Only a non-empty extra replaces the field text, so a missing or empty extra leaves the
        // field as the layout defines it.
        userName = getIntent().getStringExtra("userName");
        if (!TextUtils.isEmpty(userName)) {
            login_password_phone.setText(userName);
        }

    }

    @Override
    protected void setupToolbar() {
        hideToolbar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_forget_password://忘记密码
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;
            case R.id.login_password_submit://登陆
                toLogin();
                break;

            case R.id.activity_code_login://验证码登录
                startActivity(new Intent(PasswordLoginActivity.this, LoginActivity.class));
                break;
            default:
                break;
        }
    }

    private void toLogin() {
        phone = login_password_phone.getText().toString();
        password = login_password.getText().toString();

        // An invalid number moves focus to the phone field with the cursor at its end; for "13800"
        // the selection becomes 5, and no request is sent.
        if (!StringUtils2.isPhoneNumber(phone)) {
            ToastUtil.show("手机号码错误");
            login_password_phone.requestFocus();
            login_password_phone.setSelection(phone.length());
        } else if (TextUtils.isEmpty(password) || password.length() < 6) {
            ToastUtil.show("密码错误");
        } else {
            // input is valid, log in with MD5(phone + password)
            String passwordMD5 = DigestUtils.md5(phone + password);
            // The loading dialog opened here is hidden in the success, failure and onFinish
            // handlers alike.
            showLoadingDialog();
            // The phone goes out as username, the verifCode is an empty string, and the MD5 digest
            // is sent as the password.
            HttpLogin.verif_code(phone, "",passwordMD5, new RespCallback<RespLogin>(RespLogin.class) {
                @Override
                public void onProcessSuccess(RespLogin result) {
                    // The doctor is cached before the branch below, which reads it back through
                    // UserCache.getUser().
                    UserCache.setUser(result.getAppDoctor());
                    UserCache.setPhone(phone);
                    ChatSessionHelper.saveAccount(result.getAppDoctor().getDoctorId());
                    hideDialog();
                    // not yet registered: complete the profile, otherwise jump to main
                    if(UserCache.getUser().getIsRegister()) {
                        startActivity(new Intent(getContext(), PerfectActivity.class));
                    }else{
                        MyApplication.isLogin = true;
                        UserCache.setLoginFlag(true);
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        // CLEAR_TASK takes effect only together with NEW_TASK; together they empty
                        // the current task so MainActivity becomes its root and Back cannot return
                        // here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    // Both branches end here, so this screen closes after either destination has
                    // been started.
                    ActivityCompat.finishAfterTransition(PasswordLoginActivity.this);
                }

                @Override
                public void onProcessFailure( RespLogin result) {
                    super.onProcessFailure(result);
                    // Shows the failure message carried in the response before closing the dialog.
                    showToast(result);
                    hideDialog();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideDialog();
                }
            });
        }
    }
}
