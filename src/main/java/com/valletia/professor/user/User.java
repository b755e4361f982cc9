/*
 * Holds a user's account and profile data: token, names and pictures, hospital and department, and
 * money amounts. Most String getters turn null or empty into "" and the BigDecimal getters turn
 * null into zero, so their results need no null checks. The flag getters instead map stored
 * strings to booleans or return them as stored. Instances pass between components as a Parcelable,
 * and the Parcel constructor reads strings in the exact order writeToParcel writes them.
 */
package com.valletia.professor.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.math.BigDecimal;

public class User implements Parcelable {
    /**
     * Android calls CREATOR to rebuild a User from a Parcel and to allocate arrays of them.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    private String accessToken;
    private String endVideoTime;
    private String expiresIn;
    private BigDecimal income;
    private String isEnabled;
    private String isVideo;
    /**
     * Unlike the other flags this is a real boolean, so it defaults to false.
     */
    private boolean isProfile;
    private String isRegister;
    private String isPassword;
    private String memberHeadPortrait;
    private String memberNickname;
    private String memberUsername;
    private String orderSn;
    private String realName;
    private String sn;
    private String url;
    private String useSign;
    private String username;
    private String workPhoto;
    /**
     * A primitive, so an unset balance reads as 0.0 rather than null.
     */
    private double balance;
    private String confirmedOrderNum;
    private String doctorTitleName;
    private String doctorId;
    private String hospitalName;
    private String doctorDepartment;

    private BigDecimal settled;


    public String getDoctorTitleName() {
        return doctorTitleName;
    }

    public void setDoctorTitleName(String doctorTitleName) {
        this.doctorTitleName = doctorTitleName;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public User() {
    }

    /**
     * Each read must match writeToParcel field for field. Reading out of order would put each
     * string into the wrong field, so a new field needs a read and a write at the same position.
     */
    protected User(Parcel in) {
        this.accessToken = in.readString();
        this.endVideoTime = in.readString();
        this.expiresIn = in.readString();
        this.isRegister = in.readString();
        this.isPassword = in.readString();
        this.memberHeadPortrait = in.readString();
        this.memberNickname = in.readString();
        this.memberUsername = in.readString();
        this.orderSn = in.readString();
        this.realName = in.readString();
        this.sn = in.readString();
        this.url = in.readString();
        this.useSign = in.readString();
        this.username = in.readString();
        this.workPhoto = in.readString();
        this.doctorTitleName = in.readString();
        this.doctorId = in.readString();
        this.hospitalName = in.readString();
        this.doctorDepartment = in.readString();
    }

    public String getDoctorDepartment() {
        return doctorDepartment;
    }

    public void setDoctorDepartment(String doctorDepartment) {
        this.doctorDepartment = doctorDepartment;
    }

    public String getAccessToken() {
        // TextUtils.isEmpty is true for both null and "", so a missing token always comes back as
        // "".
        return TextUtils.isEmpty(accessToken) ? "" : accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getConfirmedOrderNum() {
        // Kept as a string and defaulted to "", so a caller that needs a number must parse it.
        return TextUtils.isEmpty(confirmedOrderNum) ? "" : confirmedOrderNum;
    }

    public void setConfirmedOrderNum(String confirmedOrderNum) {
        this.confirmedOrderNum = confirmedOrderNum;
    }

    public String getEndVideoTime() {
        return TextUtils.isEmpty(endVideoTime) ? "" : endVideoTime;
    }

    public void setEndVideoTime(String endVideoTime) {
        this.endVideoTime = endVideoTime;
    }

    public String getExpiresIn() {
        return TextUtils.isEmpty(expiresIn) ? "" : expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public BigDecimal getIncome() {
        // When unset, each call makes a new BigDecimal(0), and the field stays null until
        // setIncome is called.
        return income == null ? new BigDecimal(0) : income;
    }

    public void setIncome(BigDecimal income) {
        this.income = income;
    }

    /**
     * Returns the stored string as is, which may be null, unlike the getters that default to "".
     */
    public String isEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(String isEnabled) {
        this.isEnabled = isEnabled;
    }

    public boolean isProfile() {
        return isProfile;
    }

    public void setIsProfile(boolean isProfile) {
        this.isProfile = isProfile;
    }

    public boolean getIsRegister() {
        // Treats a missing value as registered: null or "" gives true, "1" gives true, and "0" or
        // any other string gives false.
        return TextUtils.isEmpty(isRegister) || isRegister.equals("1");
    }

    public void setIsRegister(String isRegister) {
        this.isRegister = isRegister;
    }

    public boolean isPassword() {
        // Stricter than getIsRegister: only "1" gives true, while null, "" and "0" all give false.
        return !TextUtils.isEmpty(isPassword) && isPassword.equals("1");
    }

    public void setIsPassword(String isPassword) {
        this.isPassword = isPassword;
    }


    /**
     * Returns the raw string, possibly null, with no mapping to a boolean.
     */
    public String isVideo() {
        return isVideo;
    }

    public void setIsVideo(String isVideo) {
        this.isVideo = isVideo;
    }

    public String getMemberHeadPortrait() {
        return TextUtils.isEmpty(memberHeadPortrait) ? "" : memberHeadPortrait;
    }

    public void setMemberHeadPortrait(String memberHeadPortrait) {
        this.memberHeadPortrait = memberHeadPortrait;
    }

    public String getMemberNickname() {
        return TextUtils.isEmpty(memberNickname) ? "" : memberNickname;
    }

    public void setMemberNickname(String memberNickname) {
        this.memberNickname = memberNickname;
    }

    public String getMemberUsername() {
        return TextUtils.isEmpty(memberUsername) ? "" : memberUsername;
    }

    public void setMemberUsername(String memberUsername) {
        this.memberUsername = memberUsername;
    }

    public String getOrderSn() {
        return TextUtils.isEmpty(orderSn) ? "" : orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getRealName() {
        return TextUtils.isEmpty(realName) ? "" : realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public BigDecimal getSettled() {
        // Same null-to-zero rule as getIncome, with a new zero on each call.
        return settled == null ? new BigDecimal(0) : settled;
    }

    public void setSettled(BigDecimal settled) {
        this.settled = settled;
    }

    public String getSn() {
        return TextUtils.isEmpty(sn) ? "" : sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getUrl() {
        return TextUtils.isEmpty(url) ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUseSign() {
        return TextUtils.isEmpty(useSign) ? "" : useSign;
    }

    public void setUseSign(String useSign) {
        this.useSign = useSign;
    }

    public String getUsername() {
        return TextUtils.isEmpty(username) ? "" : username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getWorkPhoto() {
        return TextUtils.isEmpty(workPhoto) ? "" : workPhoto;
    }

    public void setWorkPhoto(String workPhoto) {
        this.workPhoto = workPhoto;
    }

    /**
     * 0 declares that no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the parcel layout that the Parcel constructor reads back, so
        // the two sequences must change together.
        dest.writeString(this.accessToken);
        dest.writeString(this.endVideoTime);
        dest.writeString(this.expiresIn);
        dest.writeString(this.isRegister);
        dest.writeString(this.isPassword);
        dest.writeString(this.memberHeadPortrait);
        dest.writeString(this.memberNickname);
        dest.writeString(this.memberUsername);
        dest.writeString(this.orderSn);
        dest.writeString(this.realName);
        dest.writeString(this.sn);
        dest.writeString(this.url);
        dest.writeString(this.useSign);
        dest.writeString(this.username);
        dest.writeString(this.workPhoto);
        dest.writeString(this.doctorTitleName);
        dest.writeString(this.doctorId);
        dest.writeString(this.hospitalName);
        dest.writeString(this.doctorDepartment);
    }
}
