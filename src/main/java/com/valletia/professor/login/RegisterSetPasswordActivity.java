/*
 * Password-setting screen that shows a success toast each time it is created and checks the
 * password and its confirmation on submit. The password must be non-empty and at least six
 * characters. The confirmation must be non-empty, at least six characters and equal to the
 * password; on a mismatch it is cleared and focused. The toolbar back action calls exitPage, and
 * hardware key presses skip the default handling.
 */
package com.valletia.professor.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.statusbar.StatusBarHelper;
import com.valletia.common.utils.ResourceUtils;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.professor.R;

/**
 * 此类描述的是：注册界面
 */

 public class RegisterSetPasswordActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Set to the activity in onCreate.
     */
    public static RegisterSetPasswordActivity instance = null;
     private EditText passwordInput;
     private EditText confirmPasswordInput;
     private EditText inviteCodeInput;
     private String inviteCode="";
     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_register_set_password);
         instance = this;
         StatusBarHelper statusBarHelper = new StatusBarHelper(this);
         statusBarHelper.setStatusBarTintEnabled(true);
         statusBarHelper.setStatusBarTintColor(ResourceUtils.getColor(R.color.colorPrimary));
         // Shown on every onCreate, including when the activity is recreated.
         ToastUtils2.show("注册成功");
         initViews();
     }

    private void initViews() {
        passwordInput = (EditText) findViewById(R.id.register_password);
        confirmPasswordInput = (EditText) findViewById(R.id.again_register_password);
        inviteCodeInput = (EditText) findViewById(R.id.invite_code);
        TextView confirmButton = (TextView) findViewById(R.id.register_password_submit);
        confirmButton.setOnClickListener(this);
    }

     @Override
     protected void onToolbarBack() {
         // exitPage comes from the base class.
         exitPage();
     }

     @Override
     public void onClick(View view) {
         int id = view.getId();
         if(id ==R.id.register_password_submit){
             String password = passwordInput.getText().toString();
             String conPassword = confirmPasswordInput.getText().toString();
             // Shorter than six characters fails here. For example, "abc12" shows the range toast.
             if (TextUtils.isEmpty(password) || password.length() < 6) {
                 ToastUtils2.show("请输入6~12位密码");
             } else {
                 if (TextUtils.isEmpty(conPassword)) {
                     ToastUtils2.show("请确认密码");
                 }else if(conPassword.length() < 6 ){
                    ToastUtils2.show("请输入6~12位密码");
                 }else if(!password.equals(conPassword) ){
                     ToastUtils2.show("两次密码输入不一致");
                     // Only the confirmation is cleared, so the user keeps the first password.
                     confirmPasswordInput.setText("");
                     confirmPasswordInput.requestFocus();
                 } else {
                     inviteCode = inviteCodeInput.getText().toString();
                 }
             }
         }
     }

     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
         // Does not call the super implementation, so key presses, including back, skip the
         // default Activity handling.
         return false;
     }
 }
