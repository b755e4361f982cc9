/*
 * Wraps each backend call of the doctor-side app in a static method that builds an OkGo request,
 * fills it with form params, a hand-built query string or a JSON body, tags it with the caller's
 * Context and hands the raw String response to a callback the caller supplies. Many calls read the
 * access token from UserCache.getUser() at call time, so a user must be cached before they run.
 * The login and register calls also gather device and push identifiers. The two WeChat account
 * calls take a different route: they go through the instance method doPost, which adapts a
 * BaseResponseHandler into a ResponseCallback built for the given class.
 */
package com.valletia.professor.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valletia.common.bean.NewBaseResp;
import com.valletia.common.utils.DateUtils3;
import com.valletia.common.utils.DeviceUtils;
import com.valletia.common.utils.DigestUtils;
import com.valletia.common.utils.GsonUtils;
import com.valletia.professor.MyApplication;
import com.valletia.professor.common.config.AppConfig;
import com.valletia.professor.user.UserCache;
import com.valletia.push.utils.PushUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求的工具类，提供获取数据的方法
 */
public class ApiClient<T extends NewBaseResp> {

    /**
     * Picks one of five query strings by orderType. The values "1", "10", "7" and "2" each filter
     * by doctorSn with fixed orderStatus, confirmStatus and sortKey values; anything else,
     * including null or empty, falls to the last branch. Each branch appends its query directly
     * after ApiUrls.orderListUrl without adding a separator, and every branch pages by pageNum
     * with ten rows per page.
     */
    public static void getOrderList(Context context, int pageNum, String orderType, String doctorSn, StringResponseCallback callback) {
        String url;
        // The TextUtils.isEmpty test before each equals call means a null orderType moves on to
        // the next test instead of throwing.
        if (!TextUtils.isEmpty(orderType) && orderType.equals("1")) {
            // orderType "1" asks for orderStatus 1 with confirmStatus=0, sorted by create_date.
            url = ApiUrls.orderListUrl + "doctorSn=" + doctorSn + "&orderStatus=1&sortKey=create_date&confirmStatus=0" + "&pageNum=" + pageNum + "&numPerPage=10";
        } else if (!TextUtils.isEmpty(orderType) && orderType.equals("10")) {
            // orderType "10" uses the same orderStatus 1 filter but with confirmStatus=1, so "1"
            // and "10" split status 1 by its confirmation flag.
            url = ApiUrls.orderListUrl + "doctorSn=" + doctorSn + "&orderStatus=1&sortKey=create_date" + "&pageNum=" + pageNum + "&numPerPage=10&confirmStatus=1";
        } else if (!TextUtils.isEmpty(orderType) && orderType.equals("7")) {
            // orderType "7" maps to orderStatus=6 and sorts by agreed_begin_time instead of
            // creation time.
            url = ApiUrls.orderListUrl + "doctorSn=" + doctorSn + "&pageNum=" + pageNum + "&numPerPage=10" + "&sortKey=agreed_begin_time" + "&orderStatus=6";
        } else if (!TextUtils.isEmpty(orderType) && orderType.equals("2")) {
            // orderType "2" asks for orderStatus=2, and the descending direction is carried inside
            // the sortKey value itself.
            url = ApiUrls.orderListUrl + "doctorSn=" + doctorSn + "&pageNum=" + pageNum + "&numPerPage=10&sortKey=create_date desc&orderStatus=2";
        } else {
            // The fallback passes orderType straight through as status and is the only branch that
            // sends the token. String concatenation turns a null orderType into the text null, and
            // UserCache.getUser() must return a user here.
            url = ApiUrls.orderListUrl + "status=" + orderType + "&access_token=" + UserCache.getUser().getAccessToken() + "&pageNum=" + pageNum + "&numPerPage=10";
        }
        // 日志中隐藏token
        Log.e("tag", "expert::" + url.replaceAll("access_token=[^&]*", "access_token=***"));

        // The whole query lives in the URL and no body params are added. Tagging with the context
        // lets OkGo cancel this request together with the other requests of that context.
        OkGo.<String>post(url).tag(context).execute(callback);

    }

    /**
     * 登录
     *
     * @param context
     * @param username  手机号
     * @param verifCode 验证码
     * @param callback
     */
    public static void login(Context context, String username, String verifCode, ResponseCallback callback) {
        // Only the endpoint is logged, so the phone number and the code stay out of the log.
        Log.e("tag", ApiUrls.verifyCodeUrl);
        // Two push identifiers go along with the code. registrationId comes from JPush via the
        // application instance. cid prefers PushUtils' registration id and falls back to the
        // device id when that is empty, so cid is empty only when both sources are empty.
        OkGo.<String>post(ApiUrls.verifyCodeUrl)
                .params("username", username)
                .params("verifCode", verifCode)
                .params("registrationId", JPushInterface.getRegistrationID(MyApplication.getInstance()))
                .params("name", DeviceUtils.getDeviceName())
                .params("systemName", DeviceUtils.getSystemName())
                .params("cid", TextUtils.isEmpty(PushUtils.getRegistrationId()) ? DeviceUtils.getDeviceId() : PushUtils.getRegistrationId())
                .params("platform", "android")
                .tag(context)
                .execute(callback);
    }

    /**
     * 发送短信
     *
     * @param context
     * @param type     类型
     * @param mobile   手机号
     * @param callback
     */
    public static void sendSms(Context context, String type, String mobile, ResponseCallback callback) {
        // Both phone and type are passed through as given; nothing is checked or transformed
        // before sending.
        OkGo.<String>post(ApiUrls.sendCodeUrl)
                .tag(context)
                .params("phone", mobile)
                .params("type", type)
                .execute(callback);
    }

    /**
     * 提交医师服务记录
     *
     * @param context
     * @param serviceDate
     * @param doctorId
     * @param orderId
     * @param memberMobile
     * @param doctorName
     * @param callback
     */
    public static void submitServiceRecord(Context context, String serviceDate, String doctorId, String orderId, String memberMobile, String doctorName, StringResponseCallback callback) {
        // Some fields are renamed on the wire: serviceDate goes as serviceDateStr, doctorId as
        // doctor and memberMobile as cmobile. No access token is attached.
        OkGo.<String>post(ApiUrls.doctorServiceTimeUrl)
                .tag(context)
                .params("serviceDateStr", serviceDate)
                .params("doctor", doctorId)
                .params("orderId", orderId)
                .params("cmobile", memberMobile)
                .params("doctorName", doctorName)
                .execute(callback);
    }

    /**
     * 通过待呼叫订单id查询详情
     *
     * @param orderId    订单id
     * @param context
     * @param callback
     */
    public static void getOrderDetail(Context context, String orderId, StringResponseCallback callback) {
        Log.e("tag", ApiUrls.orderDetailUrl + orderId);
        // orderId is concatenated directly onto the endpoint text, so the endpoint has to end
        // exactly where the id belongs. The request carries no other params.
        OkGo.<String>get(ApiUrls.orderDetailUrl + orderId)
                .tag(context)
                .execute(callback);
    }

    /**
     * 意见反馈接口
     *
     * @param context
     * @param content
     * @param image
     * @param callback
     */
    public static void submitFeedback(Context context, String content, String image, ResponseCallback callback) {
        // type is fixed to "1" for every submission, and image is sent as a single String field
        // named feedbackImgs.
        OkGo.<String>post(ApiUrls.feedbackSaveUrl)
                .tag(context)
                .params("type", "1")
                .params("content", content)
                .params("feedbackImgs", image)
                .execute(callback);
    }

    /**
     * 详情
     *
     * @param context
     * @param orderId 医保信息id
     * @param callback
     */
    public static void getMedicalRecord(Context context, String orderId, StringResponseCallback callback) {
        Log.e("tag", ApiUrls.medicalRecordUrl + orderId);
        // Unlike getOrderDetail this uses POST, but the id is likewise appended to the URL and no
        // body params are added.
        OkGo.<String>post(ApiUrls.medicalRecordUrl + orderId)
                .tag(context)
                .execute(callback);
    }

    /**
     * Follows the same pattern as getOrderDetail: a GET with orderId concatenated after
     * ApiUrls.doctorServiceTimeIdUrl and nothing else.
     */
    public static void getDoctorServiceTimeId(Context context, String orderId, StringResponseCallback callback) {
        Log.e("tag", ApiUrls.doctorServiceTimeIdUrl + orderId);
        OkGo.<String>get(ApiUrls.doctorServiceTimeIdUrl + orderId)
                .tag(context)
                .execute(callback);
    }

    /**
     * 注册
     *
     * @param context
     * @param mobile
     * @param verifCode
     * @param inviteCode
     * @param password
     * @param callback
     */
    public static void register(Context context, String mobile, String verifCode, String inviteCode, String password, StringResponseCallback callback) {
        // Only a fixed marker is logged, so neither the mobile number nor the password reaches the
        // log.
        Log.e("tag", "sign_up");
        // registerId and cid are both filled by the same fallback, push registration id and
        // otherwise device id. The password is hashed with DigestUtils.md5 over mobile followed by
        // password. For example, mobile "m" and password "p" hash the string "mp", so the same
        // password gives different digests for different numbers.
        OkGo.<String>post(ApiUrls.signUpUrl)
                .tag(context)
                .params("username", mobile)
                .params("registerId", TextUtils.isEmpty(PushUtils.getRegistrationId()) ? DeviceUtils.getDeviceId() : PushUtils.getRegistrationId())
                .params("name", DeviceUtils.getDeviceName())
                .params("systemName", DeviceUtils.getSystemName())
                .params("cid", TextUtils.isEmpty(PushUtils.getRegistrationId()) ? DeviceUtils.getDeviceId() : PushUtils.getRegistrationId())
                .params("platform", "android")
                .params("verifCode", verifCode)
                .params("password", DigestUtils.md5(mobile + password))
                .params("inviteCode", inviteCode)
                .execute(callback);
    }

    /**
     * 上传头像
     *
     * @param context
     * @param imageFile
     * @param callback
     */
    public static void uploadAvatar(Context context, File imageFile, ResponseCallback callback) {
        // Uploads one file to the same fileUploadUrl that uploadFiles uses, but under the part
        // name file instead of files. Because a File param is present, OkGo sends a multipart
        // body, with the token as a text part.
        OkGo.<String>post(ApiUrls.fileUploadUrl)
                .tag(context)
                .params("access_token", UserCache.getUser().getAccessToken())
                .params("file", imageFile)
                .execute(callback);
    }

    /**
     * 更新医生信息
     *
     * @param context
     * @param id
     * @param type
     * @param callback
     */
    public static void updateDoctorInfo(Context context, String id, String type, ResponseCallback callback) {
        // Sends id and type with the token; this method does not interpret either value.
        OkGo.<String>post(ApiUrls.updateDoctorInfoUrl)
                .tag(context)
                .params("access_token", UserCache.getUser().getAccessToken())
                .params("id", id)
                .params("type", type)
                .execute(callback);
    }

    /**
     * 根据用户名获取医生信息
     *
     * @param context
     * @param username
     * @param callback
     */
    public static void queryUserByName(Context context, String username, ResponseCallback callback) {
        // Looks up a doctor by the given username; the token still comes from the cached user, not
        // from that username.
        OkGo.<String>post(ApiUrls.doctorDetailUrl)
                .tag(context)
                .params("access_token", UserCache.getUser().getAccessToken())
                .params("username", username)
                .execute(callback);
    }

    /**
     * 获取服务价格
     *
     * @param context
     * @param type
     * @param callback
     */
    public static void getDoctorPrice(Context context, String type, ResponseCallback callback) {
        // type is forwarded unchanged beside the token, and only one type is asked for per call.
        OkGo.<String>post(ApiUrls.doctorPriceUrl)
                .tag(context)
                .params("access_token", UserCache.getUser().getAccessToken())
                .params("type", type)
                .execute(callback);
    }

    /**
     * 批量上传
     *
     * @param context
     * @param files
     * @param callback
     */
    public static void uploadFiles(Context context, List<File> files, StringResponseCallback callback) {
        // addFileParams puts every File in the list under the same name, files, so the whole batch
        // goes in one multipart request rather than one request per file.
        OkGo.<String>post(ApiUrls.fileUploadUrl)
                .tag(context)
                .params("access_token", UserCache.getUser().getAccessToken())
                .addFileParams("files", files)
                .execute(callback);
    }

    /**
     * 检查更新
     *
     * @param context
     * @param callback
     */
    public static void checkUpdate(Context context, ResponseCallback callback) {
        // appId is a fixed identifier string for this app, and updateId carries the installed
        // version from DeviceUtils.getAppVersion().
        OkGo.<String>post(ApiUrls.checkVersionUrl)
                .tag(context)
                .params("appId", "valletia_doctor_android")
                .params("updateId", DeviceUtils.getAppVersion())
                .execute(callback);
    }

    /**
     * 获取职称列表
     *
     * @param context
     * @param callback
     */
    public static void getDoctorTitles(Context context, ResponseCallback callback) {
        // Sends no params and no token.
        OkGo.<String>post(ApiUrls.doctorTitleUrl)
                .tag(context)
                .execute(callback);
    }

    /**
     * Works like getDoctorTitles but always sends fc=1; no token is attached.
     */
    public static void getDoctorDepartments(Context context, ResponseCallback callback) {
        OkGo.<String>post(ApiUrls.doctorDepartmentUrl)
                .tag(context)
                .params("fc", "1")
                .execute(callback);
    }

    /**
     * 按地区搜索医院
     *
     * @param context
     * @param keyword    关键字
     * @param pageNum
     * @param areaId
     * @param callback
     */
    public static void getHospitalsByArea(Context context, String keyword, String pageNum, String areaId, ResponseCallback callback) {
        // pageNum arrives already as a String and pageSize is fixed at 20. keyword and areaId pass
        // through unchanged.
        OkGo.<String>post(ApiUrls.hospitalByAreaUrl)
                .tag(context)
                .params("areaId", areaId)
                .params("keyword", keyword)
                .params("pageNum", pageNum)
                .params("pageSize", "20")
                .execute(callback);
    }

    /**
     * Password login sends the same device fields and cid fallback as login, plus the captcha as
     * verifCode. The password is hashed as md5 of username followed by password, the same scheme
     * register uses. So when the username equals the mobile used at registration, the same
     * password yields the same digest.
     */
    public static void loginWithPassword(Context context, String username, String captcha, String password, ResponseCallback callback) {
        OkGo.<String>post(ApiUrls.loginUrl)
                .tag(context)
                .params("username", username)
                .params("verifCode", captcha)
                .params("name", DeviceUtils.getDeviceName())
                .params("systemName", DeviceUtils.getSystemName())
                .params("cid", TextUtils.isEmpty(PushUtils.getRegistrationId()) ? DeviceUtils.getDeviceId() : PushUtils.getRegistrationId())
                .params("platform", "android")
                .params("password", DigestUtils.md5(username + password))
                .params("registrationId", JPushInterface.getRegistrationID(MyApplication.getInstance()))
                .execute(callback);
    }

    /**
     * 密码重置
     *
     * @param context
     * @param username
     * @param captcha
     * @param password
     * @param callback
     */
    public static void resetPassword(Context context, String username, String captcha, String password, ResponseCallback callback) {
        // newPassword uses the same md5(username + password) form as register and
        // loginWithPassword, which keeps a reset password matching later password logins.
        OkGo.<String>post(ApiUrls.forgetPasswordUrl)
                .tag(context)
                .params("username", username)
                .params("verifCode", captcha)
                .params("newPassword", DigestUtils.md5(username + password))
                .execute(callback);
    }

    /**
     * 密码修改
     *
     * @param context
     * @param password
     * @param newPassword
     * @param callback
     */
    public static void changePassword(Context context, String password, String newPassword, ResponseCallback callback) {
        // The username comes from the cached user rather than from a parameter, and both password
        // values are sent exactly as passed in.
        OkGo.<String>post(ApiUrls.changePasswordUrl)
                .tag(context)
                .params("oldPassword", password)
                .params("newPassword", newPassword)
                .params("username", UserCache.getUser().getUsername())
                .execute(callback);
    }

    /**
     * 用户账户信息基础修改
     *
     * @param context
     * @param map
     * @param callback
     */
    public static void updateAccount(Context context, HttpParams map, ResponseCallback callback) {
        // Writes access_token into the caller's own HttpParams before posting, so the caller's
        // object still holds the token after this returns. map must not be null.
        map.put("access_token", UserCache.getUser().getAccessToken());
        OkGo.<String>post(ApiUrls.accountUpdateUrl)
                .tag(context)
                .params(map)
                .execute(callback);
    }

    /**
     * 用户账户信息基础修改，带文件
     *
     * @param context
     * @param map
     * @param callback
     */
    public static void uploadProfileImage(Context context, HttpParams map, ResponseCallback callback) {
        // Applies the same token injection as updateAccount but against the profile-image
        // endpoint; any File entries the caller put in map go up as multipart parts.
        map.put("access_token", UserCache.getUser().getAccessToken());
        OkGo.<String>post(ApiUrls.uploadProfileImageUrl)
                .tag(context)
                .params(map)
                .execute(callback);
    }

    /**
     * 获取基本信息
     *
     * @param context
     * @param callback
     */
    public static void getAccountInfo(Context context, ResponseCallback callback) {
        // A POST carrying only the token; getIncome, getWallet, getBalance and getAreas follow the
        // same shape against other endpoints.
        OkGo.<String>post(ApiUrls.accountInformationUrl)
                .tag(context)
                .params("access_token", UserCache.getUser().getAccessToken())
                .execute(callback);
    }

    /**
     * 获取总收益
     *
     * @param context
     * @param callback
     */
    public static void getIncome(Context context, ResponseCallback callback) {
        // No date range or paging is sent, only the token.
        OkGo.<String>post(ApiUrls.billSummaryUrl)
                .tag(context)
                .params("access_token", UserCache.getUser().getAccessToken())
                .execute(callback);
    }

    /**
     * 获取钱包信息
     *
     * @param context
     * @param callback
     */
    public static void getWallet(Context context, ResponseCallback callback) {
        // Uses accountInfoUrl, which is a different endpoint from the accountUrl used by
        // getBalance.
        OkGo.<String>post(ApiUrls.accountInfoUrl)
                .tag(context)
                .params("access_token", UserCache.getUser().getAccessToken())
                .execute(callback);
    }

    /**
     * 获取提现记录列表
     *
     * @param context
     * @param pageNum
     * @param callback
     */
    public static void getPagedRecords(Context context, int pageNum, ResponseCallback callback) {
        // pageNum becomes a String by concatenation with an empty string, and no page size is
        // sent.
        OkGo.<String>post(ApiUrls.billListUrl)
                .tag(context)
                .params("pageNum", pageNum + "")
                .params("access_token", UserCache.getUser().getAccessToken())
                .execute(callback);
    }

    /**
     * 获取账户信息
     *
     * @param context
     * @param callback
     */
    public static void getBalance(Context context, ResponseCallback callback) {
        // A token-only POST against accountUrl.
        OkGo.<String>post(ApiUrls.accountUrl)
                .tag(context)
                .params("access_token", UserCache.getUser().getAccessToken())
                .execute(callback);
    }

    /**
     * 获取地区列表，用于获取执业地区id
     *
     * @param context
     * @param callback
     */
    public static void getAreas(Context context, ResponseCallback callback) {
        // A token-only POST; the caller takes the practice-area id out of the returned list.
        OkGo.<String>post(ApiUrls.areasUrl)
                .tag(context)
                .params("access_token", UserCache.getUser().getAccessToken())
                .execute(callback);
    }

    /**
     * 发起呼叫
     *
     * @param context
     * @param orderSn
     * @param callback
     */
    public static void callOut(Context context, String orderSn, ResponseCallback callback) {
        // Posts orderSn with the token; the outcome reaches the caller only through the callback.
        OkGo.<String>post(ApiUrls.callOutUrl)
                .tag(context)
                .params("orderSn", orderSn)
                .params("access_token", UserCache.getUser().getAccessToken())
                .execute(callback);
    }

    /**
     * 医师手动更改咨询状态
     *
     * @param context
     * @param orderSn
     * @param status
     * @param callback
     */
    public static void updateOrderStatus(Context context, String orderSn, String status, ResponseCallback callback) {
        // Posts to ApiUrls.hangUpUrl with whatever status value the caller passes, together with
        // orderSn and the token.
        OkGo.<String>post(ApiUrls.hangUpUrl)
                .tag(context)
                .params("orderSn", orderSn)
                .params("status", status)
                .params("access_token", UserCache.getUser().getAccessToken())
                .execute(callback);
    }

    /**
     * 主页上的接单开关
     *
     * @param context
     * @param isOnline 是否在线
     * @param callback
     */
    public static void setOnlineStatus(Context context, boolean isOnline, ResponseCallback callback) {
        // The boolean is sent as its text form, true or false.
        OkGo.<String>post(ApiUrls.updateOnlineUrl)
                .tag(context)
                .params("isOnline", isOnline)
                .params("access_token", UserCache.getUser().getAccessToken())
                .execute(callback);
    }

    /**
     * 获取职称对应的服务价格
     *
     * @param context
     * @param type
     * @param doctorTitleId
     * @param callback
     */
    public static void getServerPrices(Context context, int type, String doctorTitleId, ResponseCallback callback) {
        // Builds the GET query by hand. For example, type 1 and doctorTitleId "5" append
        // ?type=1&doctorTitleId=5 to the endpoint.
        OkGo.<String>get(ApiUrls.serverPricesUrl + "?type=" + type + "&doctorTitleId=" + doctorTitleId)
                .tag(context)
                .execute(callback);
    }

    /**
     * 价格确定接口
     *
     * @param context
     * @param telPrice
     * @param doctorPersonagePrice
     * @param callback
     */
    public static void setPrices(Context context, String telPrice, String doctorPersonagePrice, ResponseCallback callback) {
        // setPrices, setTelServiceEnabled and setVideoServiceEnabled all post to updateDoctorUrl.
        // Each sends only its own fields plus the token, so this call changes the two prices and
        // leaves the service flags out.
        OkGo.<String>post(ApiUrls.updateDoctorUrl)
                .tag(context)
                .params("doctorPersonagePrice", doctorPersonagePrice)
                .params("telPrice", telPrice)
                .params("access_token", UserCache.getUser().getAccessToken())
                .execute(callback);
    }

    /**
     * 电话服务接口
     *
     * @param context
     * @param isTelServer
     * @param callback
     */
    public static void setTelServiceEnabled(Context context, boolean isTelServer, ResponseCallback callback) {
        // Sends only isTelServer as true or false text plus the token.
        OkGo.<String>post(ApiUrls.updateDoctorUrl)
                .tag(context)
                .params("isTelServer", isTelServer)
                .params("access_token", UserCache.getUser().getAccessToken())
                .execute(callback);
    }

    /**
     * 视频服务接口
     *
     * @param context
     * @param isVideoServer
     * @param callback
     */
    public static void setVideoServiceEnabled(Context context, boolean isVideoServer, ResponseCallback callback) {
        // Sends only isVideoServer as true or false text plus the token.
        OkGo.<String>post(ApiUrls.updateDoctorUrl)
                .tag(context)
                .params("isVideoServer", isVideoServer)
                .params("access_token", UserCache.getUser().getAccessToken())
                .execute(callback);
    }

    /**
     * 获取患者列表
     *
     * @param context
     * @param callback
     */
    public static void getMemberList(Context context, ResponseCallback callback) {
        // Asks for page 1 with numPerPage 1000, so one response holds up to 1000 members and this
        // path does no further paging.
        OkGo.<String>post(ApiUrls.doctorMemberListUrl)
                .tag(context)
                .params("pageNum", 1)
                .params("numPerPage", "1000")
                .params("access_token", UserCache.getUser().getAccessToken())
                .execute(callback);
    }

    /**
     * 给患者发消息
     *
     * @param context
     * @param memberId 患者id
     * @param content
     * @param callback
     */
    public static void sendMessageToMember(Context context, String memberId, String content, ResponseCallback callback) {
        // doctorName and doctorId are read from the cached user, so the sender fields follow
        // whoever is logged in at call time. No access token is sent with this request.
        OkGo.<String>post(ApiUrls.sendWxMsgUrl)
                .tag(context)
                .params("type", "1")
                .params("doctorName", UserCache.getUser().getRealName())
                .params("message", content)
                .params("memberId", memberId)
                .params("doctorId", UserCache.getUser().getDoctorId())
                .execute(callback);
    }

    /**
     * 新增/修改备注
     *
     * @param context
     * @param id       修改传id
     * @param mobile   新增传手机号
     * @param content
     * @param callback
     */
    public static void saveRemark(Context context, String id, String mobile, String content, ResponseCallback callback) {
        // The request is kept in a variable so the optional params below can be added before it
        // executes.
        Request request = OkGo.<String>post(ApiUrls.doctorMemberLatentUpdateUrl)
                .tag(context)
                .params("access_token", UserCache.getUser().getAccessToken())
                .params("remark", content);
        // id is sent only when it is not null; an empty string still counts as present and is
        // sent.
        if (id != null) {
            request.params("id", id);
        }
        // mobile follows the same rule. When both are non-null both are sent, and when both are
        // null only remark and token go out.
        if (mobile != null) {
            request.params("mobile", mobile);
        }
        // Executes once, after every optional param is in place.
        request.execute(callback);
    }

    /**
     * 发送邀请
     *
     * @param context
     * @param mobiles
     * @param callback
     */
    public static void sendInvitations(Context context, List<String> mobiles, ResponseCallback callback) {
        // The whole list is serialized by GsonUtils.toJson into one mobiles form field rather than
        // sent as repeated fields.
        OkGo.<String>post(ApiUrls.importPatientUrl)
                .tag(context)
                .params("mobiles", GsonUtils.toJson(mobiles))
                .params("access_token", UserCache.getUser().getAccessToken())
                .execute(callback);
    }

    /**
     * 获取潜在患者列表
     *
     * @param context
     * @param pageNum
     * @param callback
     */
    public static void getDoctorMemberLatentList(Context context, String pageNum, ResponseCallback callback) {
        // Token and paging are concatenated into the GET query, with numPerPage fixed at 1000; the
        // String pageNum is inserted as given.
        OkGo.<String>get(ApiUrls.doctorMemberLatentListUrl +
                "?access_token=" +
                UserCache.getUser().getAccessToken() +
                "&pageNum=" +
                pageNum +
                "&numPerPage=1000")
                .tag(context)
                .execute(callback);
    }

    /**
     * 获取消息条数
     *
     * @param context
     * @param callback
     */
    public static void getNotifications(Context context, ResponseCallback callback) {
        // A GET whose only query param is the token.
        OkGo.<String>get(ApiUrls.doctorHomeNewUrl +
                "?access_token=" + UserCache.getUser().getAccessToken())
                .tag(context)
                .execute(callback);
    }

    /**
     * 首页数据：在线状态、轮播图、立即服务与预约订单
     *
     * @param context
     * @param callback
     */
    public static void getDoctorHome(Context context, ResponseCallback callback) {
        // A token-only POST, the same shape as getAccountInfo.
        OkGo.<String>post(ApiUrls.doctorHomeUrl)
                .tag(context)
                .params("access_token", UserCache.getUser().getAccessToken())
                .execute(callback);
    }

    /**
     * 获取订单点评详情
     *
     * @param context
     * @param orderSn
     * @param callback
     */
    public static void getOrderEvaluation(Context context, String orderSn, ResponseCallback callback) {
        // Because this is a GET, OkGo appends access_token and orderSn to the URL as query params
        // rather than putting them in a body.
        OkGo.<String>get(ApiUrls.orderServiceDetailUrl)
                .tag(context)
                .params("access_token", UserCache.getUser().getAccessToken())
                .params("orderSn", orderSn)
                .execute(callback);
    }

    /**
     * 获取订单列表
     *
     * @param context
     * @param orderStatus 状态
     * @param pageNum     页码
     * @param callback
     */
    public static void getOrdersByStatus(Context context, String orderStatus, int pageNum, ProgressCallback callback) {
        // The logged URL writes *** in place of the token, so the real token never appears in the
        // log.
        Log.e("tag", ApiUrls.orderListSimpleUrl + "?access_token=***&status=" + orderStatus + "&pageNum=5&numPerPage=" + pageNum);
        // Pages come five rows at a time: pageNum selects the page and numPerPage is fixed at 5,
        // all inside the GET query.
        OkGo.<String>get(ApiUrls.orderListSimpleUrl + "?access_token=" + UserCache.getUser().getAccessToken() + "&status=" + orderStatus + "&pageNum=" + pageNum + "&numPerPage=5")
                .tag(context)
                .execute(callback);
    }

    /**
     * 设置服务时间
     *
     * @param context
     * @param orderSn
     * @param scheduleStart
     * @param scheduleEnd
     * @param callback
     */
    public static void batchSetSchedule(Context context, String orderSn, String scheduleStart, String scheduleEnd, StringResponseCallback callback) {
        // The single orderSn is sent under the plural name orderSns. The bounds go as
        // schedule_start and schedule_end, in whatever text form the caller built.
        OkGo.<String>post(ApiUrls.doctorScheduleUrl)
                .tag(context)
                .params("orderSns", orderSn)
                .params("schedule_start", scheduleStart)
                .params("schedule_end", scheduleEnd)
                .params("access_token", UserCache.getUser().getAccessToken())
                .execute(callback);
    }

    /**
     * 订单锁定
     *
     * @param context
     * @param orderSn
     * @param isLocked
     * @param callback
     */
    public static void setOrderLocked(Context context, String orderSn, boolean isLocked, StringResponseCallback callback) {
        // isLocked goes as true or false text beside orderSn and the token.
        OkGo.<String>post(ApiUrls.lockedOrderUrl)
                .tag(context)
                .params("orderSn", orderSn)
                .params("isLocked", isLocked)
                .params("access_token", UserCache.getUser().getAccessToken())
                .execute(callback);
    }

    /**
     * 获取患者病例列表
     *
     * @param context
     * @param memberId
     * @param callback
     */
    public static void getMemberRecords(Context context, String memberId, StringResponseCallback callback) {
        // pageNum and numPerPage are sent as the ints 1 and 1000, so at most 1000 records come
        // back in one call.
        OkGo.<String>post(ApiUrls.patientCaseListUrl)
                .tag(context)
                .params("access_token", UserCache.getUser().getAccessToken())
                .params("memberId", memberId)
                .params("pageNum", 1)
                .params("numPerPage", 1000)
                .execute(callback);
    }

    /**
     * 按type发送订单通知
     *
     * @param context
     * @param orderSn
     * @param type
     * @param callback
     */
    public static void sendInform(Context context, String orderSn, String type, StringResponseCallback callback) {
        // No token is sent; only type and orderSn go in the form.
        OkGo.<String>post(ApiUrls.sendInformUrl)
                .tag(context)
                .params("type", type)
                .params("orderSn", orderSn)
                .execute(callback);
    }

    /**
     * 绑定银行卡
     *
     * @param context
     * @param bankAccount
     * @param bankName
     * @param branchName
     * @param name
     * @param bankCardId
     * @param callback
     */
    public static void bindBankCard(Context context, String bankAccount, String bankName, String branchName, String name, String bankCardId, StringResponseCallback callback) {
        // bankCardId goes out under the name id; the other fields keep their own names.
        OkGo.<String>post(ApiUrls.updateAccountUrl)
                .tag(context)
                .params("bankAccount", bankAccount)
                .params("bankName", bankName)
                .params("branchName", branchName)
                .params("name", name)
                .params("id", bankCardId)
                .params("access_token", UserCache.getUser().getAccessToken())
                .execute(callback);
    }

    /**
     * 完成订单发起在线付款
     *
     * @param context
     * @param orderSn
     * @param callback
     */
    public static void getOrderPayment(Context context, String orderSn, StringResponseCallback callback) {
        // Posts the order number and the token to completeOrderUrl.
        OkGo.<String>post(ApiUrls.completeOrderUrl)
                .tag(context)
                .params("orderSn", orderSn)
                .params("access_token", UserCache.getUser().getAccessToken())
                .execute(callback);
    }

    /**
     * 获取银行列表
     *
     * @param context
     * @param callback
     */
    public static void getBankList(Context context, StringResponseCallback callback) {
        // Sends no params and no token.
        OkGo.<String>post(ApiUrls.bankListUrl)
                .tag(context)
                .execute(callback);
    }

    /**
     * 接受医师邀请添加机构患者
     *
     * @param context
     * @param mobile
     * @param realName
     * @param orderId
     * @param callback
     */
    public static void pushMember(Context context, String mobile, String realName, String orderId, ResponseCallback<NewBaseResp> callback) {
        // The callback is typed as ResponseCallback<NewBaseResp>, and mobile is sent under the
        // name userName.
        OkGo.<String>post(ApiUrls.pushMemberUrl)
                .tag(context)
                .params("userName", mobile)
                .params("realName", realName)
                .params("orderId", orderId)
                .params("access_token", UserCache.getUser().getAccessToken())
                .execute(callback);
    }

    /**
     * 获取云通讯的聊天记录
     *
     * @param context
     * @param sender   发送方
     * @param receiver 接收方
     * @param pageSize 记录条数
     * @param time     查询记录的时间
     * @param callback
     */
    public static void getImHistory(Context context, String sender, String receiver, String pageSize, String time, StringResponseCallback callback) {
        // The timestamp has second precision in yyyyMMddHHmmss form. The same value feeds both sig
        // and the Authorization header, so both come from this single read of the clock.
        String timestamp = DateUtils3.formatNow("yyyyMMddHHmmss");
        // sig is the upper-cased digest of appSecret, appKey and timestamp joined without
        // separators. It is sent both in the query string and in the SigParameter header.
        String sig = DigestUtils.md5(AppConfig.appSecret + AppConfig.appKey + timestamp).toUpperCase();
        // Authorization is Base64 of appSecret, a colon and the timestamp. Base64.DEFAULT inserts
        // line breaks and a trailing newline, so every newline is stripped to keep the header
        // value on one line.
        String base = Base64.encodeToString((AppConfig.appSecret + ":" + timestamp).getBytes(), Base64.DEFAULT).replace("\n", "");
        // appSecret forms a path segment of the endpoint, and sig rides in the query string.
        String url = "https://yingyong0185dcsvip1imapp.cloopen.net:8883/2013-12-26/Application/" + AppConfig.appSecret + "/IM/GetIMHistoryMsg?sig=" + sig;
        // The four fields are gathered in a map first so they can become one JSON object for the
        // body.
        Map<String, String> map = new HashMap<>();
        map.put("sender", sender);
        // receiver is prefixed with an application id and #, while sender is sent as given.
        map.put("receiver", "YOUR_CLOOPEN_APP_ID#" + receiver);
        map.put("pageSize", pageSize);
        map.put("time", time);
        // JSONObject copies the map's four entries to form the request body.
        JSONObject jsonObject = new JSONObject(map);

        // removeAllHeaders clears any headers already on this request before the four protocol
        // headers are set. upJson then sends the JSON object as the body.
        OkGo.<String>post(url)
                .tag(context)
                .removeAllHeaders()
                .headers("Authorization",base)
                .headers("SoftVersion", "2013-12-26")
                .headers("SigParameter", sig)
                .headers("Accept", "application/json")
                .upJson(jsonObject)
                .execute(callback);
    }

    /**
     * 获取微信授权
     *
     * @param context
     * @param code
     * @param callback
     */
    public static void getWechatAccessToken(Context context, String code, StringResponseCallback callback) {
        // The app's server exchanges the code with WeChat, so the app secret never leaves it.
        OkGo.<String>get(ApiUrls.wechatAccessTokenUrl + "?code=" + code)
                .tag(context)
                .execute(callback);
    }

    /**
     * 刷新微信授权
     *
     * @param context
     * @param refreshToken
     * @param callback
     */
    public static void refreshWechatToken(Context context, String refreshToken, StringResponseCallback callback) {
        // A direct GET to WeChat's token-refresh endpoint; grant_type is fixed to refresh_token
        // and only refreshToken varies.
        OkGo.<String>get("https://api.weixin.qq.com/sns/oauth2/refresh_token" + "?appid=YOUR_WX_APP_ID"
                + "&refresh_token=" + refreshToken
                + "&grant_type=refresh_token")
                .tag(context)
                .execute(callback);
    }

    /**
     * 检查微信授权
     *
     * @param context
     * @param openid
     * @param accessToken
     * @param callback
     */
    public static void checkWechatToken(Context context, String openid, String accessToken, StringResponseCallback callback) {
        // Asks WeChat's auth endpoint whether accessToken is valid for openid; both values are
        // concatenated into the query.
        OkGo.<String>get("https://api.weixin.qq.com/sns/auth" + "?access_token=" + accessToken
                + "&openid=" + openid)
                .tag(context)
                .execute(callback);
    }

    /**
     * 获取微信用户信息
     *
     * @param context
     * @param openid
     * @param accessToken
     * @param callback
     */
    public static void getWechatUserInfo(Context context, String openid, String accessToken, StringResponseCallback callback) {
        // Uses the same query shape as checkWechatToken, but against WeChat's userinfo endpoint.
        OkGo.<String>get("https://api.weixin.qq.com/sns/userinfo" + "?access_token=" + accessToken
                + "&openid=" + openid)
                .tag(context)
                .execute(callback);
    }

    /**
     * 微信登录
     *
     * @param context
     * @param openid
     * @param clazz
     * @param handler
     */
    public static void loginWithOpenId(Context context, String openid, Class clazz, BaseResponseHandler handler) {
        // Builds a plain String map rather than OkGo params, because doPost takes a Map.
        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");
        params.put("openid", openid);
        // registrationId here comes from JPush using the passed context, whereas login uses the
        // application instance.
        params.put("registrationId", JPushInterface.getRegistrationID(context));
        // doPost is an instance method, so each call creates a fresh ApiClient; the class declares
        // no fields, so nothing carries over between calls.
        new ApiClient().doPost(context, ApiUrls.wechatLoginUrl, params, clazz, handler);
    }

    /**
     * 绑定注册
     *
     * @param context
     * @param mobile
     * @param verifCode
     * @param sex
     * @param headimgurl
     * @param nickname
     * @param openid
     * @param clazz
     * @param handler
     */
    public static void registerWithWechat(Context context, String mobile, String verifCode, String sex, String headimgurl, String nickname, String openid, Class clazz, BaseResponseHandler handler) {
        // Collects the verified mobile, the code and the WeChat profile fields into one form.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("verifCode", verifCode);
        params.put("nickname", nickname);
        params.put("sex", sex);
        params.put("headimgurl", headimgurl);
        params.put("openid", openid);
        params.put("platform", "android");
        // Uses the same JPush registration id lookup as loginWithOpenId.
        params.put("registrationId", JPushInterface.getRegistrationID(context));
        // Goes through doPost like loginWithOpenId, only against bindMobileUrl.
        new ApiClient().doPost(context, ApiUrls.bindMobileUrl, params, clazz, handler);
    }

    /**
     * The shared path for the WeChat account calls. It adds the map as form params, tags the
     * request with context and wraps handler through createCallback.
     */
    private void doPost(Context context, String url, Map<String, String> params, Class clazz, BaseResponseHandler handler) {
        // CacheMode.DEFAULT makes OkGo follow standard HTTP cache rules for this request.
        OkGo.<String>post(url)
                .tag(context)
                .cacheMode(CacheMode.DEFAULT)
                .params(params)
                .execute(createCallback(clazz, handler));
    }

    /**
     * Adapts a BaseResponseHandler to a ResponseCallback<T> built with clazz and
     * handler.isEnabled(). Each overridden hook forwards to exactly one handler method.
     */
    private ResponseCallback createCallback(Class clazz, final BaseResponseHandler handler) {
        return new ResponseCallback<T>(clazz, handler.isEnabled()) {
            @Override
            protected void onBizSuccess(T resp) {
                // A business success is passed to handler.onReject together with the parsed
                // response.
                handler.onReject(resp);
            }

            @Override
            public void onError(Response<String> response) {
                // A transport error calls handler.onFailure, which receives no response.
                handler.onFailure();
            }

            @Override
            protected void onBizFailure(T resp) {
                // A business failure is passed to handler.onReceive together with the parsed
                // response.
                handler.onReceive(resp);
            }
        };
    }

}
