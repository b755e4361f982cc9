/*
 * Serializable holder for one service-time slot: its id, an expiry flag, the time text split into
 * serviceTime, day, week and year strings, a type code and a distanceStartTime value. Getters
 * return the stored values unchanged.
 */
package com.valletia.professor.working.bean;

import java.io.Serializable;

public class AppDoctorServiceTime implements Serializable {

    private long doctorServiceTimeId;
    /**
     * A boxed Boolean, so getExpire returns null when it was never set, and using that result
     * directly in a condition throws NullPointerException.
     */
    private Boolean isExpire;
    private String serviceTime;
    /**
     * day, week and year are kept as separate strings with no parsing or checks, so callers must
     * combine or convert them themselves.
     */
    private String day;
    private String week;
    private String year;
    /**
     * A numeric type code with no meaning defined in this class; it defaults to 0.
     */
    private long orderItemType;

    public long getDoctorServiceTimeId() {
        return doctorServiceTimeId;
    }

    public void setDoctorServiceTimeId(long doctorServiceTimeId) {
        this.doctorServiceTimeId = doctorServiceTimeId;
    }

    public Boolean getExpire() {
        return isExpire;
    }

    public void setExpire(Boolean expire) {
        isExpire = expire;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public long getOrderItemType() {
        return orderItemType;
    }

    public void setOrderItemType(long orderItemType) {
        this.orderItemType = orderItemType;
    }

    /**
     * Declared after the other accessors but behaves like any other field; it stays 0 until set.
     */
    private long distanceStartTime;

    public long getDistanceStartTime() {
        return distanceStartTime;
    }

    public void setDistanceStartTime(long distanceStartTime) {
        this.distanceStartTime = distanceStartTime;
    }
}
