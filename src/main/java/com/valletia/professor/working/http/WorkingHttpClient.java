/*
 * Wraps two doctor-side endpoints as static calls. Each call builds a form parameter map from its
 * string arguments and hands it, with the caller's typed callback, to the inherited post method.
 * Results reach the caller only through that callback.
 */
package com.valletia.professor.working.http;

import com.valletia.common.http.RequestParam;
import com.valletia.common.http.RespCallback;
import com.valletia.common.http.VolleyClient;
import com.valletia.professor.working.bean.RespDoctorAgreedTimes;
import com.valletia.professor.working.bean.RespDoctorOrderList;

/**
 * 专家 接口类
 */
public class WorkingHttpClient extends VolleyClient {

    //预约时间
    private static String doctor_agreed_time = "https://api.example/app/doctor/member/agreed_time/doctor_agreed_time.do";
    //订单列表
    private static String doctor_order_list = "https://api.example/app/doctor/member/order/list.do";

    /**
     * @param pageNumber
     * @param resCallback
     * @descption 获取专家可以会诊时间列表
     */

    public static void requestDoctorAgreedTime(String pageNumber,
                                               RespCallback<RespDoctorAgreedTimes> resCallback) {
        RequestParam params = new RequestParam();
        params.put("pageNumber", pageNumber);
        // Both requests go out as POST with pageNumber passed through unchanged as text.
        post(doctor_agreed_time, params, resCallback);
    }

    /**
     * Follows the same pattern as the appointment-time call, but adds direction next to pageNumber
     * and expects an order-list response in the callback.
     */
    public static void requestDoctorOrderList(String pageNumber, String direction,
                                              RespCallback<RespDoctorOrderList> resCallback) {
        RequestParam params = new RequestParam();
        params.put("pageNumber", pageNumber);
        params.put("direction", direction);
        post(doctor_order_list, params, resCallback);
    }
}
