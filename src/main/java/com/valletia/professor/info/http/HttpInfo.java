/*
 * Wraps several server requests as static calls that each fill a RequestParam and pass it, with an
 * endpoint string and a typed RespCallback, to the post method inherited from VolleyClient. None
 * of the calls returns a value. Results reach the caller only through the callback, parsed as the
 * bean type named by its generic parameter. The calls share nothing but the static endpoint
 * strings and, for the password change, the user held in UserCache, and they can be made in any
 * order.
 */
package com.valletia.professor.info.http;

import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.RequestParam;
import com.valletia.common.http.RespCallback;
import com.valletia.common.http.VolleyClient;
import com.valletia.professor.info.bean.DepartmentListBean;
import com.valletia.professor.info.bean.DoctorBillBean;
import com.valletia.professor.info.bean.RespCaseDetail;
import com.valletia.professor.info.bean.RummaryBean;
import com.valletia.professor.user.UserCache;

/**
 * 个人信息的HTTP请求
 */
public class HttpInfo extends VolleyClient {
    //保存个人信息
    private static String save_self_info_url = "https://api.example/app/doctor/member/profile/update.do";
    //获取职称列表
    private static String get_titlei_list  = "https://api.example/app/app/common/get_doctor_title.do";
    //密码找回
    private static String set_deposit_password_get_key = "https://api.example/app/doctor/login/doctor_reset_password.do";
    //设置提现密码
    private static String updata_seted_password = "https://api.example/app/app/member/private_doctor_cash/set_password.do";
    //校验提现密码
    private static String verif_password = "https://api.example/app/app/member/private_doctor_cash/verif_password.do";
    //修改提现密码
    private static String update_password = "https://api.example/app/app/member/private_doctor_cash/update_password.do";
    //获取区域城市
    private static String get_areas = "https://api.example/app/app/common/get_areas.do";
    //抓取所有医院名
    private static String get_hospital_by_area = "https://api.example/app/app/common/get_hospital_by_area.do";
    //保存图片
    private static String save_image = "https://api.example/app/doctor/member/profile/upload_profile_image.do";
    //修改密码
    private static String modifyPassword = "https://api.example/app/doctor/login/doctor_change_password.do";
    //获取钱包汇总
    private static String get_summary_url = "https://api.example/app/doctor/member/billSummary.do";
    //获取账单明细
    private static String get_deposit = "https://api.example/app/doctor/member/billList.do";
    //获取病人病历
    private static String medical_record = "https://api.example/app/doctor/member/order/order_medical_record.do";


    /**
     * 保存个人信息
     */
    public static void saveSelfInfoData(RequestParam params, RespCallback<BaseResp> respCallback) {
        // The caller builds the whole parameter set, and nothing is added here.
        post(save_self_info_url,params,respCallback);
    }


    /**
     * 获取汇总
     * @param respCallback
     */
    public static void getRummary(RespCallback<RummaryBean> respCallback){
        // The summary request carries no fields, but a fresh RequestParam is still passed so post
        // always gets a parameter object.
        RequestParam param = new RequestParam();
        post(get_summary_url, param, respCallback);
    }

    /**
     * 获取账单流水集合
     * @param pagerNumber
     * @param respCallback
     */
    public static void getDeposit(int pagerNumber, RespCallback<DoctorBillBean> respCallback){
        RequestParam param = new RequestParam();
        // Both values are sent as strings: pagerNumber 3 becomes "3", and the page size is fixed
        // at "10", so callers cannot change how many bills come back per page.
        param.put("pageNumber",pagerNumber+"");
        param.put("pageSize","10");
        post(get_deposit, param, respCallback);
    }

    /**
     * 获取职称列表
     * @param respCallback
     */
    public static void getTitleiList(RespCallback<DepartmentListBean> respCallback){
        // Sends no parameters, and the reply is parsed as DepartmentListBean.
        post(get_titlei_list, new RequestParam(), respCallback);
    }

    /**
     * 保存个人信息图片
     * @param param
     * @param respCallback
     */
    public static void saveImage(RequestParam param, RespCallback<BaseResp> respCallback){
        // As in saveSelfInfoData, the caller supplies every field and this method only picks the
        // endpoint.
        post(save_image, param, respCallback);
    }

    /**
     * 修改密码
     * @param oldPassword
     * @param password
     * @param respCallback
     */
    public static void alterPassword(String oldPassword, String  password, RespCallback<BaseResp> respCallback){
        RequestParam param=new RequestParam();
        // The old and new passwords are posted exactly as given, with no checks here.
        param.put("oldPassword",oldPassword);
        param.put("newPassword", password);
        // UserCache.getUser() must already hold a user, because getUsername is called on its
        // result immediately, so the caller never passes the username.
        param.put("username", UserCache.getUser().getUsername());
        post(modifyPassword, param, respCallback);
    }

    /**
     * 获取病人病历
     * @param sn
     * @param resCallback
     */
    public static void getCaseDetail(String sn,RespCallback<RespCaseDetail> resCallback){
        RequestParam params=new RequestParam();
        // sn is the only parameter and is posted unchanged.
        params.put("sn", sn);
        post(medical_record, params, resCallback);
    }


}
