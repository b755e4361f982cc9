/*
 * Lets the user choose a new password using a reset key. deliverKey builds the launching intent
 * that carries the key, and initView reads it back and wires the submit button to setOver. setOver
 * checks both entries, then posts the cached username, the key and the plain password through
 * HttpLogin.setPassword, which sends MD5(username + password). A successful response opens
 * PasswordLoginActivity and finishes this screen.
 */
package com.valletia.professor.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.ToastUtil;
import com.valletia.professor.R;
import com.valletia.professor.login.http.HttpLogin;
import com.valletia.professor.user.UserCache;

public class SetPasswordActivity extends BaseActivity {
    private EditText set_password;
    private EditText again_set_password;
    /**
     * Reset key taken from the intent; it is null if the screen was started without the "key"
     * extra.
     */
    private String key;


    /**
     * Builds the intent this screen expects, so initView finds the key under "key".
     */
    public static Intent deliverKey(Context context, String key) {
        Intent intent = new Intent(context, SetPasswordActivity.class);
        intent.putExtra("key", key);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        initView();
    }

    private void initView() {
        key = getIntent().getStringExtra("key");
        set_password = (EditText) findViewById(R.id.set_password);
        again_set_password = (EditText) findViewById(R.id.again_set_password);
        TextView set_password_submit = (TextView) findViewById(R.id.set_password_submit);
        set_password_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOver();
            }
        });
    }

    private void setOver() {
        String firstPW = set_password.getText().toString();
        // Each entry must be non-empty and at least 6 characters before the next check runs.
        if (TextUtils.isEmpty(firstPW) || firstPW.length() < 6) {
            ToastUtil.show("请输入6~12位密码");
            return;
        }
        String secondPW = again_set_password.getText().toString();
        if (TextUtils.isEmpty(secondPW) || secondPW.length() < 6) {
            ToastUtil.show("请输入6~12位密码");
            return;
        }
        // Compared only after both length checks, so a short entry reports the length message even
        // when the two entries also differ.
        if (!firstPW.equals(secondPW)) {
            ToastUtil.show("两次密码不一致");
            return;
        }
        // UserCache must already hold a user here; its username is sent together with the key.
        String username = UserCache.getUser().getUsername();
        showLoadingDialog();
        HttpLogin.setPassword(username, key, firstPW, new RespCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onProcessSuccess(BaseResp result) {
                // A null response, or one whose getSuccess() is false, is shown as a toast and the
                // screen stays open.
                if (result != null && result.getSuccess()) {
                    startActivity(new Intent(SetPasswordActivity.this, PasswordLoginActivity.class));
                    finish();
                } else {
                    showToast(result);
                }
            }

            @Override
            public void onProcessFailure(BaseResp result) {
                super.onProcessFailure(result);
                showToast(result);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only onFinish hides the loading dialog on this screen; the success and failure
                // handlers leave it open.
                hideDialog();
            }
        });
    }

    @Override
    protected void setupToolbar() {
        hideToolbar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling the superclass, so Activity's default key
        // handling does not run on this screen.
        return false;
    }

}
