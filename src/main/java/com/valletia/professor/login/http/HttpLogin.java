package com.valletia.professor.login.http;

import android.text.TextUtils;

import com.valletia.common.bean.BaseResp;
import com.valletia.common.http.RequestParam;
import com.valletia.common.http.RespCallback;
import com.valletia.common.http.VolleyClient;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.DigestUtils;
import com.valletia.professor.login.bean.FindPasswordKey;
import com.valletia.professor.login.bean.RespLogin;
import com.valletia.professor.user.UserCache;
import com.valletia.push.tool.ConfigCache;

public class HttpLogin extends VolleyClient {

    //登录接口
    private static String verif_code = "https://ios3.example/app/doctor/login/verif_code.do";
    //验证验证码，返回key
    private static String get_key = "https://ios3.example/app/doctor/login/doctor_reset_key.do";
    //修改密码，设置新密码接口
    private static String forgetPassword = "https://ios3.example/app/doctor/login/doctor_reset_password.do";
    //未注册状态，设置密码
    private static String setPassword = "https://ios3.example/app/doctor/login/login_change_password.do";

    /**
     * doctor/login/verif_code.do
     * <p>
     * 请求参数
     * 参数名        可否为空 说明
     * username     否       用户名
     * registerId   是       推送id
     * verifCode    否       验证码
     * name         否       手机名
     * systemName   否       安卓
     * cid          是       推送id
     * platform     否        平台
     * password     否       密码
     */
    public static void verif_code(String username, String verifCode,String password , RespCallback<RespLogin> resCallback) {
        RequestParam params = new RequestParam();
        params.put("username", username);
        params.put("registerId", TextUtils.isEmpty(ConfigCache.getCid())?DeviceUtil.getRegisterId():ConfigCache.getCid());
        params.put("verifCode", verifCode);
        params.put("name", DeviceUtil.GetDeviceName());
        params.put("systemName", DeviceUtil.getFacilitySystem());
        params.put("cid", TextUtils.isEmpty(ConfigCache.getCid())?DeviceUtil.getRegisterId():ConfigCache.getCid());
        params.put("platform", "android");
        params.put("password", password);
        post(HttpLogin.verif_code, params, resCallback);
    }


    /**
     * doctor/login/doctor_reset_key.do
     * //验证验证码，返回key
     * 请求参数 参数名	是否为空 说明
     * verifCode   否      验证码
     * username    否      用户名
     *
     * @param verifCode
     * @param username
     * @param respCallback
     */

    public static void getfindPasswordKey(String verifCode, String username, RespCallback<FindPasswordKey> respCallback) {
        RequestParam param = new RequestParam();
        param.put("verifCode", verifCode);
        param.put("username", username);
        post(get_key, param, respCallback);
    }


    /**
     * doctor/login/doctor_reset_password.do
     * //修改密码，设置新密码接口
     * 请求参数
     * 参数名        是否为空  说明
     * username     否       用户名
     * key          否       key
     * newPassword  否       MD5(用户名+新密码)
     *
     * @param username
     * @param key
     * @param newPassword
     * @param respCallback
     */

    public static void setPassword(String username, String key, String newPassword, RespCallback<BaseResp> respCallback) {
        RequestParam param = new RequestParam();
        param.put("username", username);
        param.put("key", key);
        param.put("newPassword", DigestUtils.md5(username + newPassword));
        post(forgetPassword, param, respCallback);
    }

    /**
     * doctor/login/login_change_password.do
     * //未注册状态，设置密码
     * 请求参数
     * 参数名        是否为空 说明
     * username     否       用户名
     * password     否       密码
     * inviteCode   否       邀请码
     *
     * @param password
     * @param inviteCode
     * @param respCallback
     */

    public static void registerPassword( String password, String inviteCode, RespCallback<BaseResp> respCallback) {
        RequestParam param = new RequestParam();
        param.put("password", password);
        param.put("inviteCode", inviteCode);
        param.put("username", UserCache.getUser().getUsername());
        post(setPassword, param, respCallback);
    }


}
