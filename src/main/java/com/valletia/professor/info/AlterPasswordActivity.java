/*
 * Lets the signed-in user change the password. When the confirm view is tapped, the three fields
 * are checked in order: all filled, each at least six characters, and the two new entries
 * matching. Each failed check shows its own toast. Input that passes is hashed as the cached phone
 * number followed by the password and sent to the server. A success toast closes the page, while a
 * failure toast leaves it open for another try.
 */
package com.valletia.professor.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.bean.NewBaseResp;
import com.valletia.common.utils.DigestUtils;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.professor.R;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;
import com.valletia.professor.user.UserCache;

public class AlterPasswordActivity extends BaseActivity {
    private EditText oldPassword, newPassword, confirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_password);
        setTitleText("修改密码");
        initViews();
    }

    private void initViews() {
        oldPassword = (EditText) findViewById(R.id.activity_old_password);
        newPassword = (EditText) findViewById(R.id.activity_new_password);
        // The confirmation field is the view with id activity_old_password2.
        confirmPassword = (EditText) findViewById(R.id.activity_old_password2);
        TextView confirm = (TextView) findViewById(R.id.activity_alter_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String oldPwd = oldPassword.getText().toString();
        String newPwd = newPassword.getText().toString();
        String confirmPwd = confirmPassword.getText().toString();
        // The checks run in this order, so an empty field reports 请完整填写密码 even when another field
        // is too short.
        if (noNullPwd(oldPwd, newPwd, confirmPwd)) {
            // Each needs 6 or more characters with no upper limit, so a long password set here
            // can be given as the old one later.
            if (oldPwd.length() >= 6 && newPwd.length() >= 6 && confirmPwd.length() >= 6){
                // Only the two new entries are compared; the old password is not checked against
                // the new one here.
                if (newPwd.equals(confirmPwd)){
                    String phone = UserCache.getPhone();
                    // Each password is prefixed with the phone number before encrypt. For example,
                    // phone P and password abc123 give encrypt(P + "abc123"), and the server
                    // receives only these digests.
                    final String oldPass = DigestUtils.encrypt(phone + oldPwd);
                    ApiClient.changePassword(this, oldPass, DigestUtils.encrypt(phone+newPwd), new ResponseCallback(NewBaseResp.class) {
                        @Override
                        protected void onBizSuccess(NewBaseResp newBaseResp) {
                            ToastUtils2.show(newBaseResp.getStatusZH());
                            finish();
                            super.onBizSuccess(newBaseResp);
                        }

                        @Override
                        protected void onBizFailure(NewBaseResp newBaseResp) {
                            ToastUtils2.show(newBaseResp.getStatusZH());
                            super.onBizFailure(newBaseResp);
                        }
                    });
                }else{
                    ToastUtils2.show("密码不一致，请认真填写");
                }
            } else {
                ToastUtils2.show("请输入6~位密码");
            }
        }else {
            ToastUtils2.show("请完整填写密码");
        }
    }

    private boolean noNullPwd(String oldPwd, String newPwd, String confirmPwd) {
        // TextUtils.isEmpty is true for null or a zero-length string, so a field of spaces counts
        // as filled and only the length check applies to it.
        return !(TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd));
    }
}
