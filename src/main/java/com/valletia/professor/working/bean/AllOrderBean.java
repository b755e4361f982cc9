/*
 * Response wrapper in the BaseResp family that carries a list of AppDoctorOrderList groups; it is
 * Serializable so it can travel between Android components.
 */
package com.valletia.professor.working.bean;

import com.valletia.common.bean.BaseResp;

import java.io.Serializable;
import java.util.List;

public class AllOrderBean extends BaseResp implements Serializable {



    /**
     * This list is null until it is set, since it has no default.
     */
    private List<AppDoctorOrderList> appDoctorOrderLists;

    public List<AppDoctorOrderList> getAppDoctorOrderLists() {
        return appDoctorOrderLists;
    }

    public void setAppDoctorOrderLists(List<AppDoctorOrderList> appDoctorOrderLists) {
        this.appDoctorOrderLists = appDoctorOrderLists;
    }



}
