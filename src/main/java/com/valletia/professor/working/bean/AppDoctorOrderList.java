/*
 * One group of doctor orders: the orders themselves, a waitCount and the AppDoctorServiceTime they
 * share. It is Serializable so groups can be passed whole between screens.
 */
package com.valletia.professor.working.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppDoctorOrderList implements Serializable {


    /**
     * Starts as an empty list, so the getter returns non-null unless a caller passes null to the
     * setter.
     */
    private List<DoctorOrderList> appDoctorOrders = new ArrayList<>();
    private int waitCount;

    private AppDoctorServiceTime appDoctorServiceTime;

    public List<DoctorOrderList> getAppDoctorOrders() {
        return appDoctorOrders;
    }

    public void setAppDoctorOrders(List<DoctorOrderList> appDoctorOrders) {
        this.appDoctorOrders = appDoctorOrders;
    }

    public int getWaitCount() {
        return waitCount;
    }

    /**
     * Takes an Integer but stores an int, so passing null unboxes it and throws
     * NullPointerException.
     */
    public void setWaitCount(Integer waitCount) {
        this.waitCount = waitCount;
    }

    public AppDoctorServiceTime getAppDoctorServiceTime() {
        return appDoctorServiceTime;
    }

    public void setAppDoctorServiceTime(AppDoctorServiceTime appDoctorServiceTime) {
        this.appDoctorServiceTime = appDoctorServiceTime;
    }


}
