/*
 * Holds one bookable time slot as plain string properties, read and set through paired accessors,
 * with no logic beyond the defaulting in the visit count getter. Every field, including price and
 * counts, is a String, so any numeric use needs parsing by the caller. RespDoctorAgreedTimes holds
 * lists of these, and DoctorWorkingBean holds one.
 */
package com.valletia.professor.working.bean;

import android.text.TextUtils;

public class DoctorAgreedTimes {

    private String agreedTime;// 诊疗时间;
    private String day;// 天;
    private String doctorAgreedTimeId;// doctorAgreedTimeid;
    private String isOrder;// 是否被预约,field0自定义变量,0为未预约,1为已预约,2为不可预约,3为已过期,4为当前时间不可预约,value0值为0时候不能预约,1，2
    private String lookCount;// 就诊数量;
    private String price;// 金额
    private String spareParams;
    private String time;
    private String week;

    public String getAgreedTime() {
        return agreedTime;
    }

    public void setAgreedTime(String agreedTime) {
        this.agreedTime = agreedTime;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDoctorAgreedTimeId() {
        return doctorAgreedTimeId;
    }

    public void setDoctorAgreedTimeId(String doctorAgreedTimeId) {
        this.doctorAgreedTimeId = doctorAgreedTimeId;
    }

    public String getIsOrder() {
        return isOrder;
    }

    public void setIsOrder(String isOrder) {
        this.isOrder = isOrder;
    }

    public String getLookCount() {
        // TextUtils.isEmpty is true for both null and the empty string, so either case yields "0"
        // and the count is never blank; the stored field itself is left as set.
        if (TextUtils.isEmpty(lookCount)) return "0";
        return lookCount;
    }

    public void setLookCount(String lookCount) {
        this.lookCount = lookCount;
    }

    public String getSpareParams() {
        return spareParams;
    }

    public void setSpareParams(String spareParams) {
        this.spareParams = spareParams;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    /**
     * Unlike DoctorOrderList, which keeps its price as a double, the slot price comes back as the
     * raw string that was set.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
