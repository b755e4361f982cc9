// Stand-in for Umeng's WeChat callback Activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Hands the sign-in answer that the WeChat stand-in (WXAPIFactory) put in the extras to the
 * subclass's onResp, as a SendAuth.Resp, when the subclass is an IWXAPIEventHandler.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (!(this instanceof IWXAPIEventHandler) || intent == null || !intent.hasExtra(SendAuth.EXTRA_CODE)) {
            return;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = intent.getStringExtra(SendAuth.EXTRA_CODE);
        resp.state = intent.getStringExtra(SendAuth.EXTRA_STATE);
        ((IWXAPIEventHandler) this).onResp(resp);
    }

    public void onReq(BaseReq req) {
    }

    public void onResp(BaseResp resp) {
    }
}
