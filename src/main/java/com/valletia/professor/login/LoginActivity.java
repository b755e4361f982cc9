/*
 * Signs a doctor in either with an SMS code or with a password, chosen by a radio group that swaps
 * which input block is shown. Both paths read the phone number into the shared phone field and
 * call the login API. On success they go through onLoginSucceeded, which first logs into Easemob
 * with that phone number when it is disconnected; enterApp then stores the user in UserCache and
 * opens MainActivity or PerfectActivity. Clicks arrive both from the ButterKnife bindings and from
 * listeners set in initViews, and all of them meet in onClick. A handler counts down sixty seconds
 * after an SMS is sent, and text watchers re-run refreshButtons on each edit.
 */
package com.valletia.professor.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hss01248.dialog.StyledDialog;
import com.hyphenate.EMCallBack;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.NewBaseResp;
import com.valletia.common.statusbar.StatusBarHelper;
import com.valletia.common.utils.DeviceUtils;
import com.valletia.common.utils.ResourceUtils;
import com.valletia.common.utils.StringUtils2;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.professor.R;
import com.valletia.professor.call.EasemobHelper;
import com.valletia.professor.common.config.AppExit;
import com.valletia.professor.login.bean.NewRespLogin;
import com.valletia.professor.login.bean.RespLogin;
import com.valletia.professor.im.ui.ChatSessionHelper;
import com.valletia.professor.main.MainActivity;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;
import com.valletia.professor.user.User;
import com.valletia.professor.user.UserCache;
import com.valletia.professor.web.WebActivity;

/**
 * 登录Activity
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled by ButterKnife.bind in onCreate, so these are null before that call.
     */
    @BindView(R.id.etLoginCode)
    EditText etLoginCode;
    @BindView(R.id.btnLoginGetCode)
    TextView btnLoginGetCode;
    @BindView(R.id.tvLoginCodeDo)
    TextView tvLoginCodeDo;
    @BindView(R.id.llLoginCode)
    LinearLayout llLoginCode;
    @BindView(R.id.llLoginPwd)
    LinearLayout llLoginPwd;
    @BindView(R.id.tvLoginAgree)
    TextView tvLoginAgree;
    @BindView(R.id.rgLoginSelect)
    RadioGroup rgLoginSelect;

    /**
     * Looked up with findViewById in initViews rather than bound, so their clicks come through the
     * listener set there.
     */
    private EditText phoneInput;
    private EditText passwordInput;
    private TextView loginButton;

    /**
     * Guards password login against a second submit while a request is pending. It is cleared on a
     * validation failure or in the request's onFinish.
     */
    boolean submitting = false;

    /**
     * Phone number of the current login attempt. submitCodeLogin or submitPasswordLogin sets it
     * before the request, and onLoginSucceeded and enterApp read it later.
     */
    String phone = "";

    private User loggedUser;

    /**
     * Time of the last back press that showed the exit hint, in milliseconds. The initial zero
     * makes the first press show the hint.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.setTintEnabled(true);
        statusBarHelper.setTintColor(ResourceUtils.getColor(R.color.color_content));
        // Binding comes after setContentView, because the bound views are looked up in the
        // inflated layout. It comes before initViews, which uses them.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onToolbarBack() {

        exitPage();
    }

    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.edit_phone_num);
        passwordInput = (EditText) findViewById(R.id.edit_password);
        loginButton = (TextView) findViewById(R.id.login_submit);
        FrameLayout flTag = (FrameLayout) findViewById(R.id.fl_tag);
        TextView registerButton = (TextView) findViewById(R.id.login_register);
        TextView forgetButton = (TextView) findViewById(R.id.forget_pws);

        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgetButton.setOnClickListener(this);
        flTag.setOnClickListener(this);

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onPhoneTextChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The agreement text uses HTML for a coloured span. Tapping it opens the bundled agreement
        // page through onClick.
        tvLoginAgree.setText(Html.fromHtml("点击登录代表您已经阅读并同意<font color='#53c7c0'>《安康专家协议》</font>"));

        rgLoginSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbLoginCode:
                        llLoginCode.setVisibility(View.VISIBLE);
                        llLoginPwd.setVisibility(View.GONE);
                        break;
                    case R.id.rbLoginPwd:
                        llLoginCode.setVisibility(View.GONE);
                        llLoginPwd.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // Checking after the listener is set makes it fire, so this call sets the initial layout
        // visibility: the code block first.
        rgLoginSelect.check(R.id.rbLoginCode);

        updateViewState(btnLoginGetCode, false);
        updateViewState(tvLoginCodeDo, false);
        updateViewState(loginButton, false);

        bindTextWatchers();
    }

    private void onPhoneTextChanged() {

    }

    /**
     * Handles the four bound ids through ButterKnife. login_submit, forget_pws, login_register and
     * fl_tag come through the listener set in initViews.
     */
    @Override
    @OnClick({R.id.btnLoginGetCode, R.id.tvLoginCodeDo, R.id.tvLoginAgree, R.id.tvLoginReg1})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLoginGetCode: {
                //一键登录获验证码
                String phone = phoneInput.getText().toString();
                if (phone.isEmpty()) {
                    ToastUtils2.show("请输入手机号码");
                } else if (phone.startsWith("1") && phone.length() == 11) {
                    ApiClient.sendSms(this, "doctor_login", phone, new ResponseCallback<NewBaseResp>(NewBaseResp.class) {
                        @Override
                        protected void onBizSuccess(NewBaseResp data) {
                            // The countdown restarts only while the button shows its idle text, so
                            // a reply that arrives during a running countdown does not reset it to
                            // 60.
                            if (btnLoginGetCode.getText().toString().equals("获取验证码")) {
                                countdown = 60;
                                countdownHandler.sendEmptyMessage(10001);
                            }
                        }
                    });
                } else {
                    ToastUtils2.show("手机号码格式不正确");
                }
                break;
            }
            case R.id.tvLoginCodeDo: {
                //一键登录请求
                submitCodeLogin();
                break;
            }
            case R.id.login_submit: {
                submitPasswordLogin();
                break;
            }
            case R.id.forget_pws: {
                //进入忘记密码界面
                Intent intent = new Intent(this, FindPasswordActivity.class);
                // Request code 1 is matched in onActivityResult to copy a returned phone number
                // into the phone input.
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.tvLoginReg1:
            case R.id.login_register: {
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            }
            case R.id.tvLoginAgree: {
                startActivity(WebActivity.newIntent(this, "安康医生注册协议", "file:///android_asset/professor_user_agreement.html"));
                break;
            }
            case R.id.fl_tag:
                // A tap on fl_tag only hides the soft keyboard.
                DeviceUtils.hideSoftKeyboard(this);
                break;
        }
    }

    /**
     * 一键登录
     */
    private void submitCodeLogin() {
        // The field is set before any check, so the later success callback uses the number that
        // was submitted.
        phone = phoneInput.getText().toString();
        String code = etLoginCode.getText().toString();
        if (phone.isEmpty()) {
            ToastUtils2.show("请输入手机号码");
        } else if (phone.startsWith("1") && phone.length() == 11) {
            if (code.isEmpty()) {
                ToastUtils2.show("请输入验证码");
            } else {
                // This dialog is dismissed in the Easemob error path of onLoginSucceeded.
                StyledDialog.buildLoading().show();
                ApiClient.login(this, phone, code, new ResponseCallback<NewRespLogin>(NewRespLogin.class) {
                    @Override
                    protected void onBizSuccess(NewRespLogin data) {
                        loggedUser = data.getAppDoctor();
                        onLoginSucceeded(data.getAppDoctor());
                        super.onBizSuccess(data);
                    }
                });
            }
        } else {
            ToastUtils2.show("手机号码格式不正确");
        }
    }

    /**
     * 提交密码登录
     */
    private void submitPasswordLogin() {
        // A tap during a pending request is ignored. Each branch that ends without a request
        // clears the flag again.
        if (!submitting) {
            submitting = true;
            phone = phoneInput.getText().toString();
            String password = passwordInput.getText().toString();
            if (!StringUtils2.isMobile(phone)) {
                ToastUtils2.show("手机号码格式错误");
                phoneInput.requestFocus();
                // Focus and cursor go to the end of the phone input so the user can correct the
                // number.
                phoneInput.setSelection(phone.length());
                submitting = false;
            } else if (TextUtils.isEmpty(password) || password.length() < 6) {
                ToastUtils2.show("密码至少六位");
                submitting = false;
            } else {
                showLoading();
                ApiClient.loginWithPassword(this, phone, "", password, new ResponseCallback<RespLogin>(RespLogin.class, false) {
                    @Override
                    protected void onBizSuccess(RespLogin data) {
                        super.onBizSuccess(data);
                        onLoginSucceeded(data.getAppDoctor());
                    }

                    @Override
                    protected void onBizFailure(RespLogin data) {
                        super.onBizFailure(data);
                        // On a business failure the loading view is hidden here, because
                        // onLoginSucceeded, which hides it otherwise, is not reached.
                        LoginActivity.this.hideLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after the request ends, which lets password login be submitted
                        // again.
                        submitting = false;
                    }
                });
            }
        }
    }

    /**
     * 登录成功
     */
    private void onLoginSucceeded(final User user) {
        // phone comes from the field set by the submit method, not from the returned user.
        setAlias(phone);
        //在应用中以手机号码作为用户id
        if (EasemobHelper.isDisconnected()) {
            EasemobHelper.loginWithCallback(phone, new EMCallBack() {
                // Easemob answers on its own thread; the user is stored and the next screen
                // opened on the main thread, as in the connected case.
                @Override
                public void onSuccess() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            enterApp(user);
                        }
                    });
                }

                @Override
                public void onError(int code, String error) {
                    ToastUtils2.show(error);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            StyledDialog.dismissLoading();
                            hideLoading();
                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {
                    // Each progress status from the chat login is shown as a toast.
                    ToastUtils2.show(status);
                }
            });
        } else {
            enterApp(user);
        }
    }

    /**
     * Stores the signed-in user and opens the next screen.
     */
    private void enterApp(User user) {
        // The user, phone and doctor id are stored before the next screen opens, so that screen
        // can read them from UserCache and ChatSessionHelper.
        UserCache.setLoginFlag(true);
        UserCache.setUser(user);
        UserCache.setPhone(phone);
        ChatSessionHelper.saveAccount(user.getDoctorId());
        hideLoading();
        // Reads the flag from the cached user. False opens MainActivity and true opens
        // PerfectActivity. This screen finishes either way, so back does not return to it.
        if (!UserCache.getUser().getIsRegister()) {
            UserCache.setLoginFlag(true);
            startActivity(new Intent(getContext(), MainActivity.class));
        } else {
            startActivity(new Intent(getContext(), PerfectActivity.class));
        }
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {//回调的标志
            case 1:
                // Only a successful result with a non-empty phoneNumber extra replaces the phone
                // input. Setting the text fires the phone watcher, which may move focus and
                // refresh the buttons.
                if (resultCode == RESULT_OK && data != null) {
                    String phone = data.getStringExtra("phoneNumber");
                    if (!TextUtils.isEmpty(phone)) {
                        phoneInput.setText(phone);
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms exit the app through AppExit. For example, presses at 0
        // and 1500 ms exit, while for presses at 0 and 2500 ms the second only shows the hint
        // again. The key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils2.show("再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                AppExit.getInstance().exitAll();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Seconds left in the SMS countdown. It is 0 before any countdown and -1 after one ends.
     */
    private int countdown = 0;
    /**
     * Created with the looper of the thread that constructs the activity, so its ticks update the
     * button on the main thread. Each message 10001 is one tick.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    // Shows the value before decrementing. Starting at 60, ticks show 60 down to 0
                    // about a second apart. At the 0 tick the test fails, countdown becomes -1,
                    // and the button becomes clickable again with its idle text.
                    btnLoginGetCode.setText(countdown + "秒后重新获取");
                    if (countdown-- > 0) {
                        btnLoginGetCode.setClickable(false);
                        countdownHandler.sendEmptyMessageDelayed(10001, 1000);
                    } else {
                        btnLoginGetCode.setClickable(true);
                        btnLoginGetCode.setText("获取验证码");
                    }
                    // Re-evaluates the button states on every tick as well as on text edits.
                    refreshButtons();
                    break;
            }
        }
    };

    // 目前不改变控件的可用状态
    private void updateViewState(View view, boolean isEnable) {
        if (view.getId() == R.id.btnLoginGetCode && countdown > 0) {
        }
    }

    /**
     * Applies the thresholds for each mode. Under 11 phone characters all three buttons are off.
     * Otherwise the code button is on, and the visible block's submit button needs at least 4 code
     * characters or 6 password characters.
     */
    private void refreshButtons() {
        if (phoneInput.getText().toString().length() < 11) {
            updateViewState(btnLoginGetCode, false);
            updateViewState(tvLoginCodeDo, false);
            updateViewState(loginButton, false);
        } else {
            updateViewState(btnLoginGetCode, true);
            if (llLoginCode.getVisibility() == View.VISIBLE) {
                if (etLoginCode.getText().toString().length() < 4) {
                    updateViewState(tvLoginCodeDo, false);
                } else {
                    updateViewState(tvLoginCodeDo, true);
                }
            } else {
                if (passwordInput.getText().toString().length() < 6) {
                    updateViewState(loginButton, false);
                } else {
                    updateViewState(loginButton, true);
                }
            }
        }
    }

    private void bindTextWatchers() {
        // One watcher is shared by the code and password inputs, since an edit to either only
        // needs refreshButtons.
        TextWatcher codeTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshButtons();
            }
        };
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onPhoneTextChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the phone number reaches 11 characters, focus jumps to the code or password
                // input, whichever block is visible.
                if (phoneInput.getText().length() >= 11) {
                    if (llLoginCode.getVisibility() == View.VISIBLE) {
                        etLoginCode.requestFocus();
                    } else {
                        passwordInput.requestFocus();
                    }
                }
                refreshButtons();
            }
        });
        etLoginCode.addTextChangedListener(codeTextWatcher);
        passwordInput.addTextChangedListener(codeTextWatcher);
    }
}
