package com.valletia.professor.schedule.bean;

import java.io.Serializable;

/**
 * The patient's case attached to an order (OrderBean.medicalRecord).
 */
public class MedicalRecordBean implements Serializable {

    private String name;
    /**
     * Text, e.g. "男".
     */
    private String sex;
    /**
     * 0 男, 1 女.
     */
    private int gender;
    private String age;
    /**
     * Province and city separated by a space; screens show the first part.
     */
    private String city;
    private String descript;
    private String mobile;
    /**
     * The patient's account id (chat).
     */
    private String member;
    private long createDate;
    private String doctorServiceTimeId;
    /**
     * Epoch milliseconds as text, or null.
     */
    private String agreedBeginTime;

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public int getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public String getDescript() {
        return descript;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMember() {
        return member;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getDoctorServiceTimeId() {
        return doctorServiceTimeId;
    }

    public String getAgreedBeginTime() {
        return agreedBeginTime;
    }
}
