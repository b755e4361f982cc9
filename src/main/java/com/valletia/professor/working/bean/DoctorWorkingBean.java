/*
 * Pairs one DoctorOrderList with one DoctorAgreedTimes as two independent references, each null
 * until its setter is called; nothing here checks them.
 */
package com.valletia.professor.working.bean;

public class DoctorWorkingBean {
    private DoctorOrderList order;
    private DoctorAgreedTimes agreedTime;

    public DoctorOrderList getOrder() {
        return order;
    }

    public void setOrder(DoctorOrderList order) {
        this.order = order;
    }

    public DoctorAgreedTimes getAgreedTime() {
        return agreedTime;
    }

    public void setAgreedTime(DoctorAgreedTimes agreedTime) {
        this.agreedTime = agreedTime;
    }
}
