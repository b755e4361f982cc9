// Stand-in for the WeChat open SDK's SendAuth: a sign-in request and its answer.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendAuth {

    public static final String EXTRA_CODE = "wx.auth.code";
    public static final String EXTRA_STATE = "wx.auth.state";

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
