/*
 * Entry screen for WeChat sign-in. It shows a clickable agreement line that opens a local HTML
 * page in WebActivity, and a login button that sends an OAuth authorization request through the
 * WeChat open SDK when WeChat is installed. The static instance field is set in onCreate and
 * exposes the live activity to other classes.
 */
package com.valletia.professor.login.wx;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.professor.R;
import com.valletia.professor.web.WebActivity;

public class WxLoginActivity extends BaseActivity {
    public static WxLoginActivity instance;
    private Button loginButton;
    private TextView agreementView;
    private IWXAPI wxApi;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_login);
        loginButton = (Button) findViewById(R.id.mBtnWxLogin);
        agreementView = (TextView) findViewById(R.id.tvLoginAgree);
        context = this;
        instance = this;
        // The IWXAPI handle is created once in onCreate and reused for both the install check and
        // the request.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        agreementView.setText(Html.fromHtml("点击登录代表您已经阅读并同意<font color='#53c7c0'>《安心诊专家协议》</font>"));
        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(WebActivity.newIntent(context, "安心诊医生注册协议", "file:///android_asset/professor_user_agreement.html"));
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!wxApi.isWXAppInstalled()){
                    ToastUtils2.show("您还未安装微信客户端");
                }else {
                    SendAuth.Req req = new SendAuth.Req();
                    // Scope snsapi_userinfo asks for profile access; state is a fixed tag returned
                    // with the authorization response so the reply can be matched to this request.
                    req.scope = "snsapi_userinfo";
                    req.state = "professor_wx_login";
                    wxApi.sendReq(req);
                }
            }
        });
    }

    @Override
    protected void handleBack() {
        // Back leaves the app through exitApp instead of returning to a previous screen.
        exitApp();
    }


}
