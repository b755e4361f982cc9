/*
 * Keeps the signed-in user's profile and a set of per-user settings in one preference store named
 * by cacheName. The store comes from getPreferenceUtil and is created lazily. getUser builds a
 * User from that store once and keeps it in mUser. setUser writes every field back and drops
 * mUser, so the next getUser rebuilds from the new values. deleteUser empties the store and drops
 * both cached objects. The other accessors read and write single keys in the same store without
 * touching mUser.
 */
package com.valletia.professor.user;

import com.valletia.common.utils.NumberUtils;
import com.valletia.common.utils.PreferenceUtil;

public class UserCache {
    /**
     * Holds the User built by getUser; null means the next getUser reads the store again, and both
     * setUser and deleteUser reset it to null.
     */
    private static User mUser;
    /**
     * Created on first use by getPreferenceUtil; deleteUser sets it back to null, so the next
     * accessor call opens a new instance.
     */
    private static PreferenceUtil userPreference;
    /**
     * Zero-length array used only as a monitor for creating userPreference, separate from the
     * UserCache.class lock that guards mUser.
     */
    private static Byte[] preferenceLock = new Byte[0];
    public static boolean hasNewVersion;
    public  static boolean updateInstall=false;
    /**
     * Every key in this class goes into the one store with this name, which is why deleteUser's
     * clear() reaches the login flag, the profile and the extra settings alike.
     */
    private static String cacheName = "userInfo";

    public static boolean getLoginFlag() {
        final PreferenceUtil preferenceUtil = getPreferenceUtil();
        // A missing key yields false, so an empty store reads as logged out.
        final Boolean isLogin = preferenceUtil.get("isLogin", false);
        return isLogin;
    }

    public static void setLoginFlag(boolean flag) {
        final PreferenceUtil preferenceUtil = getPreferenceUtil();
        preferenceUtil.put("isLogin", flag);
    }

    /**
     * Returns the cached User when there is one; otherwise it builds one from the store. Defaults
     * are empty strings for missing text keys, false for isProfile and 0.0 for the numeric fields.
     */
    public static User getUser() {
        if (mUser != null) {
            return mUser;
        }
        synchronized (UserCache.class) {
            // Checked again under the lock, so two threads that both missed the fast path build
            // only one User.
            if (mUser == null) {
                final PreferenceUtil preferenceUtil = getPreferenceUtil();
                mUser = new User();
                mUser.setAccessToken(preferenceUtil.get("accessToken", ""));
                // setUser stores balance as text (12.5 becomes "12.5"), and
                // NumberUtils.parseDouble turns it back into 12.5, with 0.0 passed as the
                // fallback.
                mUser.setBalance(NumberUtils.parseDouble(preferenceUtil.get("balance"), 0.0));
                mUser.setConfirmedOrderNum(preferenceUtil.get("confirmedOrderNum", ""));
                mUser.setEndVideoTime(preferenceUtil.get("endVideoTime", ""));
                mUser.setExpiresIn(preferenceUtil.get("expiresIn", ""));
                // Income is written as BigDecimal text and read back through a double, then
                // NumberUtils.toBigDecimal; "30.00" goes through 30.0 on its way back.
                mUser.setIncome(NumberUtils.toBigDecimal(NumberUtils.parseDouble(preferenceUtil.get("income"), 0.0)));
                mUser.setIsEnabled(preferenceUtil.get("isEnabled", ""));
                mUser.setIsProfile(preferenceUtil.get("isProfile", false));
                // setUser writes this key as "1" or "0", so the User receives that string rather
                // than a boolean.
                mUser.setIsRegister(preferenceUtil.get("isRegister", ""));
                mUser.setIsPassword(preferenceUtil.get("isPassword", ""));
                mUser.setIsVideo(preferenceUtil.get("isVideo", ""));
                mUser.setMemberHeadPortrait(preferenceUtil.get("memberHeadPortrait", ""));
                mUser.setMemberNickname(preferenceUtil.get("memberNickname", ""));
                mUser.setMemberUsername(preferenceUtil.get("memberUsername", ""));
                mUser.setOrderSn(preferenceUtil.get("orderSn", ""));
                mUser.setRealName(preferenceUtil.get("realName", ""));
                mUser.setSettled(NumberUtils.toBigDecimal(NumberUtils.parseDouble(preferenceUtil.get("settled"), 0.0)));
                mUser.setSn(preferenceUtil.get("sn", ""));
                mUser.setUrl(preferenceUtil.get("url", ""));
                mUser.setUseSign(preferenceUtil.get("useSign", ""));
                mUser.setUsername(preferenceUtil.get("username", ""));
                mUser.setWorkPhoto(preferenceUtil.get("workPhoto", ""));
                mUser.setDoctorTitleName(preferenceUtil.get("doctorTitleName", ""));
                mUser.setDoctorId(preferenceUtil.get("doctorId", ""));
                mUser.setHospitalName(preferenceUtil.get("hospitalName", ""));
                mUser.setDoctorDepartment(preferenceUtil.get("doctorDepartment", ""));
            }
        }
        return mUser;
    }


    /**
     * A null user is ignored and nothing is written. Otherwise every profile field is written, and
     * the following getUser returns a fresh User built from these values.
     */
    public static void setUser(final User user) {

        if (user != null) {
            synchronized (UserCache.class) {
                // Dropping the cache inside the same class lock that getUser's rebuild uses keeps
                // a rebuild from mixing old and new keys, and stops a stale User from being
                // returned later.
                mUser = null;
                final PreferenceUtil preferenceUtil = getPreferenceUtil();
                preferenceUtil.put("accessToken", user.getAccessToken());
                preferenceUtil.put("balance", user.getBalance() + "");
                preferenceUtil.put("confirmedOrderNum", user.getConfirmedOrderNum());
                preferenceUtil.put("endVideoTime", user.getEndVideoTime());
                preferenceUtil.put("expiresIn", user.getExpiresIn());
                preferenceUtil.put("income", user.getIncome().toString());
                preferenceUtil.put("isEnabled", user.isEnabled());
                preferenceUtil.put("isProfile", user.isProfile());
                // Booleans are turned into "1"/"0" here so they match the string reads in getUser.
                preferenceUtil.put("isRegister", user.getIsRegister()?"1":"0");
                preferenceUtil.put("isPassword", user.isPassword()?"1":"0");
                preferenceUtil.put("isVideo", user.isVideo());
                preferenceUtil.put("memberHeadPortrait", user.getMemberHeadPortrait());
                preferenceUtil.put("memberNickname", user.getMemberNickname());
                preferenceUtil.put("memberUsername", user.getMemberUsername());
                preferenceUtil.put("orderSn", user.getOrderSn());
                preferenceUtil.put("realName", user.getRealName());
                preferenceUtil.put("settled", user.getSettled().toString());
                preferenceUtil.put("sn", user.getSn());
                preferenceUtil.put("url", user.getUrl());
                preferenceUtil.put("useSign", user.getUseSign());
                preferenceUtil.put("username", user.getUsername());
                preferenceUtil.put("workPhoto", user.getWorkPhoto());
                preferenceUtil.put("doctorTitleName", user.getDoctorTitleName());
                preferenceUtil.put("doctorId", user.getDoctorId());
                preferenceUtil.put("hospitalName", user.getHospitalName());
                preferenceUtil.put("doctorDepartment", user.getDoctorDepartment());
            }
        }
    }

    /**
     * Double-checked lazy creation. The outer check skips the lock once the store exists, and the
     * inner check stops two racing threads from each creating one.
     */
    private static PreferenceUtil getPreferenceUtil() {
        if (userPreference == null) {
            synchronized (preferenceLock) {
                if (userPreference == null) {
                    userPreference = new PreferenceUtil(cacheName);
                }
            }
        }
        return userPreference;
    }

    /**
     * Empties the shared store, which holds isLogin, phone, prices and switches as well as the
     * profile. It then nulls both caches, so the next call opens the cacheName store again and
     * getUser rebuilds from defaults.
     */
    public static void deleteUser() {
        final PreferenceUtil preferenceUtil = getPreferenceUtil();
        preferenceUtil.clear();
        mUser = null;
        userPreference = null;
    }



    //保存手机号码
    public static void setPhone(String phone) {
        // The phone and the keys below are not part of User, so getUser and setUser never read or
        // write them. They still live in the same store that deleteUser clears.
        final PreferenceUtil preferenceUtil = getPreferenceUtil();
        preferenceUtil.put("phone", phone);
    }

    //提取手机号码
    public static String getPhone() {
        final PreferenceUtil preferenceUtil = getPreferenceUtil();
        return preferenceUtil.get("phone");
    }
    public static void setOpenId(String openId) {
        final PreferenceUtil preferenceUtil = getPreferenceUtil();
        preferenceUtil.put("openId", openId);
    }
    public static String getOpenId() {
        final PreferenceUtil preferenceUtil = getPreferenceUtil();
        return preferenceUtil.get("openId");
    }
    //保存电话咨询价格
    public static void setPhonePrice(String price) {
        final PreferenceUtil preferenceUtil = getPreferenceUtil();
        preferenceUtil.put("phone_price", price);
    }

    //提取电话咨询价格
    public static String getPhonePrice() {
        final PreferenceUtil preferenceUtil = getPreferenceUtil();
        return preferenceUtil.get("phone_price");
    }

    //保存电话服务开关状态
    public static void setTelServer(boolean isOpen) {
        final PreferenceUtil preferenceUtil = getPreferenceUtil();
        preferenceUtil.put("tel_server", isOpen);
    }

    //提取电话服务开关状态
    public static boolean getTelServer() {
        final PreferenceUtil preferenceUtil = getPreferenceUtil();
        // Defaults to true when never set, unlike the login flag's false.
        return preferenceUtil.get("tel_server", true);
    }

    //保存视频服务开关状态
    public static void setVideoServer(boolean isOpen) {
        final PreferenceUtil preferenceUtil = getPreferenceUtil();
        preferenceUtil.put("video_server", isOpen);
    }

    //提取视频服务开关状态
    public static boolean getVideoServer() {
        final PreferenceUtil preferenceUtil = getPreferenceUtil();
        // Like the phone-service switch, this reads as on until a value is stored.
        return preferenceUtil.get("video_server", true);
    }

    //保存视频服务价格
    public static void setVideoPrice(String price) {
        final PreferenceUtil preferenceUtil = getPreferenceUtil();
        preferenceUtil.put("video_price", price);
    }

    //提取视频服务价格
    public static String getVideoPrice() {
        final PreferenceUtil preferenceUtil = getPreferenceUtil();
        return preferenceUtil.get("video_price");
    }
    //保存真实姓名
    public static void setRealName(String name) {
        final PreferenceUtil preferenceUtil = getPreferenceUtil();
        // Writes the same realName key that setUser writes and getUser reads. mUser is not reset,
        // so an already-built User keeps the old name until setUser or deleteUser clears the
        // cache.
        preferenceUtil.put("realName", name);
    }

    //提取真实姓名
    public static String getRealName() {
        final PreferenceUtil preferenceUtil = getPreferenceUtil();
        return preferenceUtil.get("realName");
    }

    //保存医院
    public static void setHospitalId(String hospitalId) {
        final PreferenceUtil preferenceUtil = getPreferenceUtil();
        preferenceUtil.put("hospitalId", hospitalId);
    }

    //提取医院
    public static String getHospitalId() {
        final PreferenceUtil preferenceUtil = getPreferenceUtil();
        return preferenceUtil.get("hospitalId");
    }

    //保存科室
    public static void setDepartmentIds(String departmentIds) {
        final PreferenceUtil preferenceUtil = getPreferenceUtil();
        preferenceUtil.put("departmentIds", departmentIds);
    }

    //提取科室
    public static String getDepartmentIds() {
        final PreferenceUtil preferenceUtil = getPreferenceUtil();
        return preferenceUtil.get("departmentIds");
    }

    //职称
    public static void setDoctorTitleId(String doctorTitleId) {
        final PreferenceUtil preferenceUtil = getPreferenceUtil();
        preferenceUtil.put("doctorTitleId", doctorTitleId);
    }

    //提取职称
    public static String getDoctorTitleId() {
        final PreferenceUtil preferenceUtil = getPreferenceUtil();
        return preferenceUtil.get("doctorTitleId");
    }

    public static String getDoctorSN() {
        final PreferenceUtil preferenceUtil = getPreferenceUtil();
        // Reads the sn key that setUser writes from User.getSn.
        return preferenceUtil.get("sn");
    }

    public static void setUserHeadIcon(String headIcon) {
        final PreferenceUtil preferenceUtil = getPreferenceUtil();
        // Stored under its own headIcon key, apart from the memberHeadPortrait value that setUser
        // writes.
        preferenceUtil.put("headIcon", headIcon);
    }

    public static String getUserIcon() {
        final PreferenceUtil preferenceUtil = getPreferenceUtil();
        return preferenceUtil.get("headIcon");
    }

}
