/*
 * Carries a list of DoctorOrderList on top of BaseResp, and getAppDoctorOrders never returns null.
 */
package com.valletia.professor.working.bean;

import com.valletia.common.bean.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class RespDoctorOrderList extends BaseResp {

    private List<DoctorOrderList> appDoctorOrders;

    public List<DoctorOrderList> getAppDoctorOrders() {
        return appDoctorOrders == null ? new ArrayList<DoctorOrderList>() : appDoctorOrders;
    }

    public void setAppDoctorOrders(List<DoctorOrderList> appDoctorOrders) {
        this.appDoctorOrders = appDoctorOrders;
    }

    @Override
    public String toString() {
        // Prints the raw field, so an unset list shows as null here even though the getter would
        // return an empty list.
        return "RespDoctorOrderList{" +
                "appDoctorOrders=" + appDoctorOrders +
                '}';
    }
}
