package com.valletia.professor.schedule.bean;

import java.io.Serializable;

/**
 * One order as the order lists send it (home lists, get_order_list). Passed between screens as the
 * "bean" extra; NewOrderInfoBean and AllOrderBeanNew name the same object for their lists. The
 * boolean fields carry the JSON keys' names (isOnline, isServiced, isBeforeService).
 */
public class OrderBean implements Serializable {

    private String orderId;
    private String orderSn;
    /**
     * 0 video, 1 phone, 2 chat.
     */
    private int orderType;
    /**
     * 1 open, 6 confirmed by the patient, 2 done, 3 not done, 4 cancelled, 5 expired.
     */
    private int orderStatus;
    /**
     * 2 paid.
     */
    private int paymentStatus;
    /**
     * Null until a doctor takes the order.
     */
    private String doctorId;
    private String scheduleDate;
    /**
     * "HH:mm".
     */
    private String scheduleStartTime;
    private String scheduleEndTime;
    private boolean isOnline;
    private boolean isServiced;
    private boolean isBeforeService;
    /**
     * Seconds until a serviced order completes by itself.
     */
    private long remainingTime;
    /**
     * Epoch milliseconds.
     */
    private long orderCreateDate;
    private String memberMobile;
    private String workPhoto;
    private String expectIncome;
    private MedicalRecordBean medicalRecord;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public String getScheduleStartTime() {
        return scheduleStartTime;
    }

    public String getScheduleEndTime() {
        return scheduleEndTime;
    }

    public boolean isIsOnline() {
        return isOnline;
    }

    public boolean getIsServiced() {
        return isServiced;
    }

    public boolean getIsBeforeService() {
        return isBeforeService;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public long getOrderCreateDate() {
        return orderCreateDate;
    }

    public String getMemberMobile() {
        return memberMobile;
    }

    public String getWorkPhoto() {
        return workPhoto;
    }

    public String getExpectIncome() {
        return expectIncome;
    }

    public MedicalRecordBean getMedicalRecord() {
        return medicalRecord;
    }
}
