/*
 * Parcelable record of one agreed time slot and its user and order details, so it can be put in
 * Intents and Bundles. writeToParcel and the Parcel constructor must handle fields in the same
 * order, because the Parcel has no field names. The String getters turn null into "", while the
 * Long and Integer getters can return null.
 */
package com.valletia.professor.working.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DoctorAgreedTime implements Parcelable {

    private String agreedBeginTime;
    private String agreedDay;
    private String agreedEndTime;
    private String agreedTime;
    private String agreedTimeId;
    private String agreedTimeStatus;
    /**
     * countdownTime, endVideoTime and isOrder are boxed, so they keep null through the parcel
     * round trip and their getters can return null.
     */
    private Long countdownTime;
    private Long endVideoTime;
    /**
     * imVideo and isImVideo are two separate flags: getImVideo reads the first and isImVideo reads
     * the second, and setting one leaves the other unchanged.
     */
    private boolean imVideo;
    private Integer isOrder;
    private String orderId;
    private String orderSn;
    private String userHeadIcon;
    private String userId;
    private String userMobile;
    private String userName;
    private boolean isImVideo;

    public String getAgreedBeginTime() {
        // Returning "" for null spares callers a null check, but an absent value and an empty one
        // then look the same.
        return agreedBeginTime==null?"":agreedBeginTime;
    }

    public void setAgreedBeginTime(String agreedBeginTime) {
        this.agreedBeginTime = agreedBeginTime;
    }

    public String getAgreedDay() {
        return agreedDay==null?"":agreedDay;
    }

    public void setAgreedDay(String agreedDay) {
        this.agreedDay = agreedDay;
    }

    public String getAgreedEndTime() {
        return agreedEndTime==null?"":agreedEndTime;
    }

    public void setAgreedEndTime(String agreedEndTime) {
        this.agreedEndTime = agreedEndTime;
    }

    public String getAgreedTime() {
        return agreedTime==null?"":agreedTime;
    }

    public void setAgreedTime(String agreedTime) {
        this.agreedTime = agreedTime;
    }

    public String getAgreedTimeId() {
        return agreedTimeId==null?"":agreedTimeId;
    }

    public void setAgreedTimeId(String agreedTimeId) {
        this.agreedTimeId = agreedTimeId;
    }

    public String getAgreedTimeStatus() {
        return agreedTimeStatus==null?"":agreedTimeStatus;
    }

    public void setAgreedTimeStatus(String agreedTimeStatus) {
        this.agreedTimeStatus = agreedTimeStatus;
    }

    public Long getCountdownTime() {
        return countdownTime;
    }

    public void setCountdownTime(Long countdownTime) {
        this.countdownTime = countdownTime;
    }

    public Long getEndVideoTime() {
        return endVideoTime;
    }

    public void setEndVideoTime(Long endVideoTime) {
        this.endVideoTime = endVideoTime;
    }

    public boolean getImVideo() {
        return imVideo;
    }

    public void setImVideo(boolean imVideo) {
        this.imVideo = imVideo;
    }

    public Integer getIsOrder() {
        return isOrder;
    }

    public void setIsOrder(Integer isOrder) {
        this.isOrder = isOrder;
    }

    public String getOrderId() {
        return orderId==null?"":orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderSn() {
        return orderSn==null?"":orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getUserHeadIcon() {
        return userHeadIcon==null?"":userHeadIcon;
    }

    public void setUserHeadIcon(String userHeadIcon) {
        this.userHeadIcon = userHeadIcon;
    }

    public String getUserId() {
        return userId==null?"":userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserMobile() {
        return userMobile==null?"":userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserName() {
        return userName==null?"":userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isImVideo() {
        return isImVideo;
    }

    public void setIsImVideo(boolean isImVideo) {
        this.isImVideo = isImVideo;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw fields rather than the getters, so a null String stays null after the
        // round trip and only the getters turn it into "".
        dest.writeString(this.agreedBeginTime);
        dest.writeString(this.agreedDay);
        dest.writeString(this.agreedEndTime);
        dest.writeString(this.agreedTime);
        dest.writeString(this.agreedTimeId);
        dest.writeString(this.agreedTimeStatus);
        // writeValue records a type tag before the value, which lets a null Long or Integer be
        // written and read back as null.
        dest.writeValue(this.countdownTime);
        dest.writeValue(this.endVideoTime);
        // Each boolean is written as one byte, 1 or 0, and is read back as true for any byte other
        // than 0.
        dest.writeByte(this.imVideo ? (byte) 1 : (byte) 0);
        dest.writeValue(this.isOrder);
        dest.writeString(this.orderId);
        dest.writeString(this.orderSn);
        dest.writeString(this.userHeadIcon);
        dest.writeString(this.userId);
        dest.writeString(this.userMobile);
        dest.writeString(this.userName);
        dest.writeByte(this.isImVideo ? (byte) 1 : (byte) 0);
    }

    public DoctorAgreedTime() {
    }

    /**
     * Reads must follow the exact write order; a field added to one method but not the other
     * shifts every later read onto the wrong field.
     */
    protected DoctorAgreedTime(Parcel in) {
        this.agreedBeginTime = in.readString();
        this.agreedDay = in.readString();
        this.agreedEndTime = in.readString();
        this.agreedTime = in.readString();
        this.agreedTimeId = in.readString();
        this.agreedTimeStatus = in.readString();
        // readValue needs a class loader to rebuild the boxed value, and the cast fails if the
        // tagged type differs.
        this.countdownTime = (Long) in.readValue(Long.class.getClassLoader());
        this.endVideoTime = (Long) in.readValue(Long.class.getClassLoader());
        this.imVideo = in.readByte() != 0;
        this.isOrder = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orderId = in.readString();
        this.orderSn = in.readString();
        this.userHeadIcon = in.readString();
        this.userId = in.readString();
        this.userMobile = in.readString();
        this.userName = in.readString();
        this.isImVideo = in.readByte() != 0;
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances and typed
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<DoctorAgreedTime> CREATOR = new Parcelable.Creator<DoctorAgreedTime>() {
        @Override
        public DoctorAgreedTime createFromParcel(Parcel source) {
            return new DoctorAgreedTime(source);
        }

        @Override
        public DoctorAgreedTime[] newArray(int size) {
            return new DoctorAgreedTime[size];
        }
    };
}
