/*
 * Static helpers for the scheduling screens: each one packs its string arguments into a
 * RequestParam and passes it to the inherited post call for one of four fixed endpoints. The
 * caller's callback goes along unchanged, so the typed result (RespAgreedTime, BaseResp or
 * RespAgreedCount) comes back through it. No state is kept between calls, so the helpers can be
 * called in any order.
 */
package com.valletia.professor.schedule.http;

import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.RequestParam;
import com.valletia.common.http.RespCallback;
import com.valletia.common.http.VolleyClient;
import com.valletia.professor.schedule.bean.RespAgreedCount;
import com.valletia.professor.schedule.bean.RespAgreedTime;

/**
 * 时段管理requset
 */

public class HttpTime extends VolleyClient {

    /**
     * 排班数据查看
     */
    private static String agreed_time = "https://api.example/app/doctor/member/agreed_time/list.do";

    /**
     * 删除排班时段
     */
    private static String del_time = "https://api.example/app/doctor/member/agreed_time/delete.do";

    /**
     * 开通排班时段
     */
    private static String open_time = "https://api.example/app/doctor/member/agreed_time/save.do";

    /**
     * 专家排班情况
     */
    private static String doctor_agreed_count = "https://api.example/app/doctor/member/agreed_time/doctor_agreed_count.do";

    /**
     * 数据查询
     *
     * @param year     年
     * @param day      日
     */
    public static void getAgreedtime(String year, String day, RespCallback<RespAgreedTime> callback) {
        // Both values go through as strings. The server is left to parse and check the year and
        // day.
        RequestParam rp = new RequestParam();
        rp.put("year", year);
        rp.put("day", day);
        post(agreed_time, rp, callback);
    }

    /**
     * 删除时段
     *
     * @param doctorAgreedTimeId 排版id
     */
    public static void delTime(String doctorAgreedTimeId, RespCallback<BaseResp> callback) {
        RequestParam rp = new RequestParam();
        rp.put("doctorAgreedTimeId", doctorAgreedTimeId);

        // The body holds only the id. The endpoint alone decides that this request deletes.
        post(del_time, rp, callback);
    }


    /**
     * 开通时段
     *
     * @param doctorAgreedTimeId 排版id
     */
    public static void openTime(String doctorAgreedTimeId, RespCallback<BaseResp> callback) {
        RequestParam rp = new RequestParam();
        rp.put("doctorAgreedTimeId", doctorAgreedTimeId);

        // The parameters match delTime exactly, so the URL is the only thing that makes this
        // request open a slot.
        post(open_time, rp, callback);
    }

    /**
     * 专家排班情况
     */
    public static void getDoctorAgreedCount(String beginTime, String endTime, RespCallback<RespAgreedCount> callback) {
        RequestParam rp = new RequestParam();
        rp.put("beginTime", beginTime);

        // The bounds are sent exactly as given, with no formatting or ordering applied here.
        rp.put("endTime", endTime);
        post(doctor_agreed_count, rp, callback);
    }
}
