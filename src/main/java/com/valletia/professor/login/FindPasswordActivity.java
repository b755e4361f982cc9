/*
 * Lets a user reset a forgotten password by phone. One button requests an SMS code for the typed
 * number, and another checks the four inputs and sends phone, code and new password to the server.
 * Clicks arrive through onClick, which routes to sendVerifyCode or submitReset. submitReset copies
 * the inputs into fields that resetPassword and the success dialog read later, so it must run
 * before them. After a code is sent, a 60-second countdown drives onTick and onFinish, which
 * disable and then re-enable the send button; a successful reset closes the screen with RESULT_OK
 * and the phone in the result.
 */
package com.valletia.professor.login;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.NewBaseResp;
import com.valletia.common.dialog.DialogHelper;
import com.valletia.common.statusbar.StatusBarTintManager;
import com.valletia.common.utils.DeviceUtils;
import com.valletia.common.utils.ResourceUtils;
import com.valletia.common.utils.CountDownUtils;
import com.valletia.common.utils.StringUtils2;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.common.widget.CountDownTimer2;
import com.valletia.common.widget.actionbar.AsToolbar;
import com.valletia.common.widget.actionbar.AsToolbarText;
import com.valletia.professor.R;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener,CountDownTimer2.CountDownListener {

    private EditText phoneInput;

    private EditText codeInput;

    private EditText newPasswordInput;

    private EditText verifyPasswordInput;

    private TextView sendCodeButton;

    /**
     * Snapshot of the phone input taken in submitReset; used for the reset request and returned in
     * the result intent once the reset succeeds.
     */
    private String phone;

    private String code;

    private String newPassword;

    /**
     * Equal to newPassword by the time resetPassword runs, because submitReset only proceeds when
     * the two match; this is the value sent to the server.
     */
    private String verifyPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        //修改状态栏
        StatusBarTintManager tintManager = new StatusBarTintManager(this);
        // Tints the status bar area white, the same colour initToolbar gives the toolbar
        // background.
        tintManager.setTintEnabled(true);
        tintManager.setTintColor(ResourceUtils.getColor(R.color.white));

        initToolbar();
        initViews();
    }

    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.find_password_phone);
        codeInput = (EditText) findViewById(R.id.find_password_code);
        newPasswordInput = (EditText) findViewById(R.id.find_password_new_password);
        verifyPasswordInput = (EditText) findViewById(R.id.find_password_verify_password);
        sendCodeButton = (TextView) findViewById(R.id.find_password_sendCode);
        TextView confirmButton = (TextView)findViewById(R.id.find_password_confirm);

        sendCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void initToolbar() {
        AsToolbar toolbar = getToolbar();
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and later the toolbar's top padding is set to minus the status bar height,
            // while the left, right and bottom paddings are kept as they were.
            toolbar.setPadding(toolbar.getPaddingLeft(), -DeviceUtils.getStatusBarHeight(), toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        }
        toolbar.getToolbarTitle().setTextColor(getResources().getColor(R.color.color_black_666));
        setToolbarTitle("忘记密码");
    }

    @TargetApi(21)
    @Override
    protected void initToolbarLeft(AsToolbar toolbar) {
        // Replaces the left toolbar item with a text button carrying a back icon; bindBackButton
        // attaches the base activity's back handling to it.
        AsToolbarText textWidget = new AsToolbarText(this);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_back_black);
        // setCompoundDrawables uses the drawable's bounds as given, so they are set first, here to
        // the drawable's own minimum size.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        textWidget.getTextView().setCompoundDrawables(drawable,null,null,null);
        textWidget.getTextView().setTextColor(getResources().getColor(R.color.color_black_666));
        textWidget.setText(" 返回登录");
        bindBackButton(textWidget);
        toolbar.getToolbarLeftLin().addView(textWidget);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_password_sendCode:
                sendVerifyCode();
                break;
            case R.id.find_password_confirm:
                submitReset();
                break;
            default:
                break;
        }
    }

    /**
     * 提交重置
     */
    private void submitReset() {
        // The fields are overwritten on every attempt, so resetPassword and the success dialog
        // always see the inputs from the latest confirm click.
        phone = phoneInput.getText().toString();
        code = codeInput.getText().toString();
        newPassword = newPasswordInput.getText().toString();
        verifyPassword = verifyPasswordInput.getText().toString();

        // Checks run in order and only the first failing one is reported. Example: a valid phone,
        // a code and two matching 5-character passwords pass every check up to the length test and
        // show the 6-12 message.
        if (!StringUtils2.isPhoneNumber(phone)) {
            ToastUtils2.show("手机号码不正确");
            phoneInput.requestFocus();
            // Puts the caret after the last character so the user can correct the number in place.
            phoneInput.setSelection(phone.length());
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils2.show("请输入验证码");
        } else if (TextUtils.isEmpty(newPassword)) {
            ToastUtils2.show("请输入新密码");
        } else if (TextUtils.isEmpty(verifyPassword)) {
            ToastUtils2.show("请再次输入新密码");
        } else if (newPassword.length() < 6|| verifyPassword.length() < 6 ) {
            ToastUtils2.show("请输入6-12位密码");
        } else if (!newPassword.equals(verifyPassword)) {
            ToastUtils2.show("两次密码不一致，请重新输入");
            newPasswordInput.requestFocus();
        } else {
            resetPassword();
        }
    }

    /**
     * 提交重置密码
     */
    private void resetPassword() {
        showLoading();
        ApiClient.resetPassword(this, phone, code, verifyPassword, new ResponseCallback<NewBaseResp>
                (NewBaseResp.class,false) {
            @Override
            protected void onBizSuccess(NewBaseResp resp) {
                dismissLoading();
                // The success dialog only appears when the response is non-null and reports
                // success; the base class handling still runs afterwards in both cases.
                if (resp != null && resp.isSuccess()) {
                    showResetSuccessDialog();
                }
                super.onBizSuccess(resp);
            }

            @Override
            protected void onBizFailure(NewBaseResp resp) {
                // Loading is hidden on this business-failure path too, before the base class
                // handles the failure.
                dismissLoading();
                super.onBizFailure(resp);
            }
        });

    }

    /**
     * 显示重置密码成功弹窗
     */
    private void showResetSuccessDialog() {
        // The confirm button hands the phone number back to the caller as the "phoneNumber" extra
        // with RESULT_OK and closes the screen.
        getDialogHelper()
                .showConfirmDialog("消息提示", "新密码设置成功！请重新登录。", "好的", new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        setResult(RESULT_OK,new Intent().putExtra("phoneNumber",phone));
                        finish();
                    }
                }, this);
    }

    /**
     * 发送手机验证码
     */
    private void sendVerifyCode(){
        // Read straight from the input, not from the phone field, so a code can be requested
        // before any reset attempt; final so the callback can pass it to the countdown.
        final String phoneNumber = phoneInput.getText().toString();

        if (!StringUtils2.isPhoneNumber(phoneNumber)) {
            ToastUtils2.show("手机号码错误");
            phoneInput.requestFocus();
            phoneInput.setSelection(phoneNumber.length());
        } else {
            showLoading();
            // The string "reset" is sent along with the number. Loading is hidden in this
            // callback's onFinish override instead of in onBizSuccess, so hiding it does not
            // depend on the success path.
            ApiClient.sendSms(this, "reset", phoneNumber, new ResponseCallback<NewBaseResp>(NewBaseResp.class,false) {
                @Override
                protected void onBizSuccess(NewBaseResp resp) {
                    ToastUtils2.show("验证码发送成功");
                    startCountdown(phoneNumber);// 开始计时
                }
                @Override
                public void onFinish() {
                    dismissLoading();
                    super.onFinish();
                }
            });
        }
    }

    private void startCountdown(String phone) {
        // Runs for 60000 ms in 1000 ms steps and reports to this activity's onTick and onFinish.
        CountDownUtils.start(60000, 1000, phone,this);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division turns the remaining milliseconds into whole seconds, e.g. 59400 ms
        // shows 59; the button is disabled again on each tick.
        sendCodeButton.setText(millisUntilFinished/1000+"秒后可重发");
        sendCodeButton.setEnabled(false);
    }

    @Override
    public void onFinish() {
        // When the countdown ends the button becomes clickable again with a resend label.
        sendCodeButton.setText("重发验证码");
        sendCodeButton.setEnabled(true);
    }
}
