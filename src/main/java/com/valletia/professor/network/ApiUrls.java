/*
 * Holds the server endpoint addresses used by the network layer as static strings, each formed
 * when the class loads by appending a relative path to the configured base address. The paths are
 * grouped by a leading segment such as expert, common, patient or file. Most entries are complete
 * addresses, but a few end in a query prefix and the caller appends the value.
 */
package com.valletia.professor.network;

import com.valletia.professor.common.config.AppConfig;

public class ApiUrls {

    /**
     * Read from AppConfig once, during class initialisation. Every address below is concatenated
     * from it at that moment, so a later change to AppConfig.apiUrl does not reach these strings.
     */
    private final static String baseUrl = AppConfig.apiUrl;

    /**
     * Ends with "?", so callers append their query parameters straight after it.
     * orderListSimpleUrl below uses the same path without the separator.
     */
    public final static String orderListUrl = baseUrl + "expert/order/get_order_list?";

    public final static String putOrderUrl = baseUrl + "common/order/putOrder";

    //医师服务
    public final static String doctorServiceTimeUrl = baseUrl + "expert/order/doctorServiceTime";

    /**
     * Ends with "orderId=", so the caller appends the id, for example id 42 gives
     * ".../getOrderDetail?orderId=42".
     */
    public final static String orderDetailUrl = baseUrl + "expert/order/getOrderDetail?orderId=";

    /**
     * Uses the same pattern as orderDetailUrl: the order id is appended directly, and
     * medicalRecordUrl below works the same way.
     */
    public final static String doctorServiceTimeIdUrl = baseUrl + "expert/order/getDoctorServiceTimeId?orderId=";

    public final static String medicalRecordUrl = baseUrl + "expert/order/getMedicalRecord?orderId=";

    public final static String updateOnlineUrl = baseUrl + "expert/doctor/update_online";

    public final static String doctorHomeUrl = baseUrl + "expert/doctor/home";

    public final static String orderListSimpleUrl = baseUrl + "expert/order/get_order_list";

    public final static String doctorScheduleUrl = baseUrl + "expert/doctor/schedule";

    public final static String lockedOrderUrl = baseUrl + "expert/doctor/locked_order";

    public final static String sendInformUrl = baseUrl + "patient/order/sendInform";

    public final static String updateAccountUrl = baseUrl + "expert/doctor/updateAccount";

    public final static String completeOrderUrl = baseUrl + "expert/order/completeOrder";

    public final static String bankListUrl = baseUrl + "common/api/getBankList";

    public final static String verifyCodeUrl = baseUrl + "expert/login/verifCode";

    public final static String sendCodeUrl = baseUrl + "common/api/send_code";

    public final static String pushMemberUrl = baseUrl + "patient/doctor/pushMember";

    /**
     * Unlike most entries, this path has no expert, common or patient segment before it.
     */
    public final static String fileUploadUrl = baseUrl + "file/upload";

    public final static String checkVersionUrl = baseUrl + "common/api/checkVersion";

    public final static String doctorTitleUrl = baseUrl + "common/api/getDoctorTitle";

    public final static String doctorDepartmentUrl = baseUrl + "common/api/getDoctorDepartment";

    public final static String hospitalByAreaUrl = baseUrl + "common/api/getHospitalByArea";

    public final static String forgetPasswordUrl = baseUrl + "expert/login/forgetPassword";

    public final static String loginUrl = baseUrl + "expert/login";

    public final static String signUpUrl = baseUrl + "expert/login/signUp";

    public final static String changePasswordUrl = baseUrl + "expert/account/doctorChangePassword";

    public final static String accountUpdateUrl = baseUrl + "expert/account/update";

    public final static String uploadProfileImageUrl = baseUrl + "expert/account/uploadProfileImage";

    public final static String accountInformationUrl = baseUrl + "expert/account/information";

    public final static String billSummaryUrl = baseUrl + "expert/account/billSummary";
    //医师账户信息
    public final static String accountInfoUrl = baseUrl + "expert/account/info";

    public final static String accountUrl = baseUrl + "expert/account";

    //地区
    public final static String areasUrl = baseUrl + "common/api/getAreas";

    public final static String callOutUrl = baseUrl + "expert/order/callOut";

    public final static String hangUpUrl = baseUrl + "expert/order/hangUp";

    public final static String updateDoctorInfoUrl = baseUrl + "expert/doctor/updatedoctor_info";

    public final static String doctorDetailUrl = baseUrl + "patient/doctor/detail";

    public final static String doctorPriceUrl = baseUrl + "expert/doctor/getDoctorPrice";

    public final static String feedbackSaveUrl = baseUrl + "patient/feedback/save";

    public final static String patientCaseListUrl = baseUrl + "expert/doctorMember/patientCaseList";

    /**
     * From here on the fields are public static but not final, so any class can reassign them at
     * runtime. The values built here hold only until that happens.
     */
    public static String wechatLoginUrl = baseUrl + "expert/login/wechatLogin";

    public static String wechatAccessTokenUrl = baseUrl + "expert/login/wechatAccessToken";

    public static String bindMobileUrl = baseUrl + "expert/login/bindMobile";

    public static String billListUrl = baseUrl + "expert/account/billList";

    public static String serverPricesUrl = baseUrl + "common/api/getServerPrices";

    public static String updateDoctorUrl = baseUrl + "expert/doctor/updateDoctor";

    public static String doctorMemberListUrl = baseUrl + "expert/doctorMember/list";

    public static String doctorMemberLatentUpdateUrl = baseUrl + "expert/doctorMemberLatent/update";

    public static String doctorMemberLatentListUrl = baseUrl + "expert/doctorMemberLatent/list";

    public static String importPatientUrl = baseUrl + "expert/doctorMemberLatent/importPatient";

    //医师首页
    public static String doctorHomeNewUrl = baseUrl + "expert/doctor/homeNew";

    //订单服务信息
    public static String orderServiceDetailUrl = baseUrl + "expert/order/getOrderServiceDetail";

    public static String sendWxMsgUrl = baseUrl + "common/api/sendWxMsg";
}
