// Stand-in for the WeChat open SDK's SendAuth: a sign-in request and its answer.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class SendAuth {

    /**
     * These extra keys are this stub's own channel from WXAPIFactory to WXCallbackActivity, not
     * keys of the WeChat SDK.
     */
    public static final String EXTRA_CODE = "wx.auth.code";
    public static final String EXTRA_STATE = "wx.auth.state";

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }
    }
}
