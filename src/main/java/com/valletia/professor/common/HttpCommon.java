/*
 * Wraps four server endpoints as static calls that each fill a RequestParam with form fields and
 * hand it, with the caller's callback, to the inherited post method. The only shared state is the
 * fixed endpoint URLs, so the calls need no set-up and can run in any order. Each result arrives
 * only through the RespCallback, typed per endpoint.
 */
package com.valletia.professor.common;

import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.RequestParam;
import com.valletia.common.http.RespCallback;
import com.valletia.common.http.VolleyClient;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.professor.common.bean.AppDoctorListBean;
import com.valletia.professor.login.bean.RespAppVersion;

public class HttpCommon extends VolleyClient {
    private static String will_video = "https://ios3.service.example/service/doctor/member/profile/willVideo.do";
    private static String sendCode = "https://ios3.service.example/service/app/common/send_code.do";
    private static String check_version = "https://ios3.service.example/service/app/common/check_version.do";
    private static String save_video_log = "https://ios3.service.example/service/doctor/member/order/save_video_log.do";

    public static void sendCode(String phone, String type, RespCallback<BaseResp> beanReq) {
        RequestParam requestParam = new RequestParam();
        requestParam.put("phone", phone);
        requestParam.put("type", type);

        post(sendCode, requestParam, beanReq);
    }


    /**
     * Sends a fixed appId together with this build's version name from DeviceUtil as updateId, and
     * the reply is parsed as RespAppVersion.
     */
    public static void check_version(RespCallback<RespAppVersion> beanReq) {
        RequestParam requestParam = new RequestParam();
        requestParam.put("appId", "YOUR_APP_ID");
        requestParam.put("updateId", DeviceUtil.getVersionName());
        post(check_version, requestParam, beanReq);
    }

    /**
     * Posts sn, videoTypeSymbol and memo to the video log endpoint as form fields, unchanged.
     */
    public static void saveVideoState(String sn, String videoTypeSymbol, String memo, RespCallback<BaseResp> beanReq) {
        RequestParam requestParam = new RequestParam();
        requestParam.put("sn", sn);
        requestParam.put("videoTypeSymbol", videoTypeSymbol);
        requestParam.put("memo", memo);
        post(save_video_log, requestParam, beanReq);
    }

    /**
     * Posts with no form fields at all, and the reply is parsed into an AppDoctorListBean.
     */
    public static void willVideo(RespCallback<AppDoctorListBean> beanReq) {
        RequestParam requestParam = new RequestParam();
        post(will_video, requestParam, beanReq);

    }
}
