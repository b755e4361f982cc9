package com.valletia.professor.schedule.bean;

/**
 * The slots opened on one day of a month (doctor_agreed_count.do).
 */
public class AgreedCount {

    /**
     * "MM-dd".
     */
    private String day;
    private int agreedCount;

    public String getDay() {
        return day;
    }

    public int getAgreedCount() {
        return agreedCount;
    }
}
