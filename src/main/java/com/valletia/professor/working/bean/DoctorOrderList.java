/*
 * Carries one doctor order as mostly string properties, plus a few int, boolean, double and Object
 * fields. Several string getters turn a null or empty value into "". getOrderStatus maps English
 * status codes to Chinese display labels in place, so what it returns depends on whether it has
 * run since the last setOrderStatus. RespDoctorOrderList holds lists of these, and
 * DoctorWorkingBean pairs one with a DoctorAgreedTimes.
 */
package com.valletia.professor.working.bean;

import android.text.TextUtils;

public class DoctorOrderList {
    private String agreedBeginTime;
    private String agreedEndTime;
    private String agreedTime;
    private String beginTime;
    /**
     * countdownTime and endVideoTime are primitive ints, so an unset value reads as 0 rather than
     * null.
     */
    private int countdownTime;//int类型
    private String day;
    private String endTime;
    private int endVideoTime;//int类型
    private String headPortrait;
    /**
     * Primitive boolean, so an unset value means false; it is read through getImVideo rather than
     * an is-prefixed getter.
     */
    private boolean imVideo;//boolean类型
    private String medicalRecordStatus;
    private String name;//挂号人名字
    private String nickName;//病人名字
    private String orderItemType;//订单类型；归档,（"latter_stage"--保修、"manage"--签约、"evaluation"--评估 "design"--设计「评估完成后」）
    private String orderStatus;//订单状态 待服务，未完成，完成，取消
    /**
     * Primitive double, so an unset amount reads as 0.0.
     */
    private double price;//double类型,订单总金额
    private String sn;
    /**
     * Typed as Object, so callers must check and cast whatever was set before using it.
     */
    private Object spareParams;
    private String userName;//病人账号
    private String videoStatus;// 是否可以通话

    public String getAgreedBeginTime() {
        return agreedBeginTime;
    }

    public void setAgreedBeginTime(String agreedBeginTime) {
        this.agreedBeginTime = agreedBeginTime;
    }

    public String getAgreedEndTime() {
        return agreedEndTime;
    }

    public void setAgreedEndTime(String agreedEndTime) {
        this.agreedEndTime = agreedEndTime;
    }

    public String getAgreedTime() {
        return agreedTime;
    }

    public void setAgreedTime(String agreedTime) {
        this.agreedTime = agreedTime;
    }

    public String getBeginTime() {
        // Null and empty both become "", so callers can concatenate or compare without a null
        // check; the field itself is left as set.
        return TextUtils.isEmpty(beginTime) ? "" : beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public int getCountdownTime() {
        return countdownTime;
    }

    public void setCountdownTime(int countdownTime) {
        this.countdownTime = countdownTime;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getEndTime() {
        return TextUtils.isEmpty(endTime) ? "" : endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getEndVideoTime() {
        return endVideoTime;
    }

    public void setEndVideoTime(int endVideoTime) {
        this.endVideoTime = endVideoTime;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public boolean getImVideo() {
        return imVideo;
    }

    public void setImVideo(boolean imVideo) {
        this.imVideo = imVideo;
    }

    public String getMedicalRecordStatus() {
        return medicalRecordStatus;
    }

    public void setMedicalRecordStatus(String medicalRecordStatus) {
        this.medicalRecordStatus = medicalRecordStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOrderItemType() {
        return orderItemType;
    }

    public void setOrderItemType(String orderItemType) {
        this.orderItemType = orderItemType;
    }

    // Translates the status code into its display text, storing the result in the field
    public String getOrderStatus() {
        // Normalizing null to "" first keeps the equals calls below from throwing
        // NullPointerException; the "" is also written back to the field.
        if (TextUtils.isEmpty(orderStatus)) orderStatus = "";
        // unconfirmed and uncompleted map to the same label. Because the label replaces the code
        // in the field, a second call matches nothing and returns the label unchanged. A code
        // outside these six is returned as it is.
        if (orderStatus.equals("unconfirmed")) {
            orderStatus = "未完成";
        } else if (orderStatus.equals("confirmed")) {
            orderStatus = "确认";
        } else if (orderStatus.equals("completed")) {
            orderStatus = "已完成";
        } else if (orderStatus.equals("uncompleted")) {
            orderStatus = "未完成";
        } else if (orderStatus.equals("cancelled")) {
            orderStatus = "已取消";
        } else if (orderStatus.equals("invalid")) {
            orderStatus = "失效";
        }
        return orderStatus;
    }

    /**
     * From outside the class, this is the only way to get a fresh translation after getOrderStatus
     * has overwritten the field.
     */
    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getSn() {
        // Same null-to-empty rule as getBeginTime; getUserName below does the same.
        return TextUtils.isEmpty(sn) ? "" : sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public Object getSpareParams() {
        return spareParams;
    }

    public void setSpareParams(Object spareParams) {
        this.spareParams = spareParams;
    }

    public String getUserName() {
        return TextUtils.isEmpty(userName) ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    public String getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }

    private String week;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
