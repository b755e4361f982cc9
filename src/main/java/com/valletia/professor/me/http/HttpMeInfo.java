/*
 * Fetches three kinds of doctor data (member info, profile detail and bank account) through the
 * inherited post helper, each from its own fixed endpoint. Each method takes a callback typed with
 * the response bean it expects.
 */
package com.valletia.professor.me.http;

import com.valletia.common.http.RequestParam;
import com.valletia.common.http.RespCallback;
import com.valletia.common.http.VolleyClient;
import com.valletia.professor.me.bean.RespBankInfo;
import com.valletia.professor.me.bean.RespDoctorDetail;
import com.valletia.professor.me.bean.RespMeInfo;

public class HttpMeInfo extends VolleyClient {
    private static String me_info = "https://api.example/app/doctor/member/info.do";

    private static String information = "https://api.example/app/doctor/member/profile/information.do";

    private static String bank_info = "https://api.example/app/doctor/member/account.do";

    /**
     * 获取医生--个人信息
     */
    public static void getInfo(RespCallback<RespMeInfo> resCallback) {
        // An empty RequestParam is sent; the three calls differ only in endpoint and callback
        // type.
        post(me_info, new RequestParam(), resCallback);
    }

    /**
     * 获取医生--我的详情
     */
    public static void getInformation(RespCallback<RespDoctorDetail> resCallback) {
        post(information, new RequestParam(), resCallback);
    }

    /**
     * 获取医生--银行卡信息
     */
    public static void getBankInfo(RespCallback<RespBankInfo> resCallback) {
        post(bank_info, new RequestParam(), resCallback);
    }


}
