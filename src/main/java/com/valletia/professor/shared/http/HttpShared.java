/*
 * Static helpers that post requests to three common service endpoints through the inherited post
 * method and hand each typed response to the caller's callback. The department and area calls send
 * an empty parameter set, while the hospital call sends the area id, keyword and page number as
 * given, plus a page size of 20.
 */
package com.valletia.professor.shared.http;

import com.valletia.common.http.RequestParam;
import com.valletia.common.http.RespCallback;
import com.valletia.common.http.VolleyClient;
import com.valletia.professor.shared.bean.RespAppAreas;
import com.valletia.professor.shared.bean.RespCityHospital;
import com.valletia.professor.shared.bean.RespDepartment;

/**
 * Http请求,通用
 *
 */
public class HttpShared extends VolleyClient {

    /**
     * 获取科室分类
     */
    private static String getDepartment = "https://ios3.example/service/app/common/get_department.do";

    /**
     * 获取全部区域
     */
    private static String get_areas = "https://ios3.example/service/app/common/get_areas.do";

    private static String get_hospital_by_area = "https://ios3.example/service/app/common/get_hospital_by_area.do";


    /**
     * 获取科室分类
     */
    public static void getDepartment(RespCallback<RespDepartment> resCallback) {
        RequestParam params = new RequestParam();
        post(getDepartment, params, resCallback);
    }

    /**
     * 获取地区
     */
    public static void getAreas(RespCallback<RespAppAreas> respCallback) {
        RequestParam params = new RequestParam();
        post(get_areas, params, respCallback);
    }

    /**
     * 按地区获取医院
     */
    public static void getHispitals(String keyword, String pageNumber, String areaId, RespCallback<RespCityHospital> respCallback) {
        RequestParam param = new RequestParam();
        param.put("areaId", areaId);
        param.put("keyword", keyword);
        param.put("pageNumber", pageNumber);
        // Page size is fixed here, so callers choose only the page number; all values are passed
        // through as strings without checks.
        param.put("pageSize", "20");
        post(get_hospital_by_area, param, respCallback);
    }
}
