/*
 * Adds one AppDoctorOrderList field to BaseResp and marks the class Serializable; serializing an
 * instance then also requires that field's type to be serializable.
 */
package com.valletia.professor.working.bean;

import com.valletia.common.bean.BaseResp;

import java.io.Serializable;

public class NewOrderBean extends BaseResp implements Serializable {
    private AppDoctorOrderList appDoctorOrderList;

    public AppDoctorOrderList getAppDoctorOrderList() {
        return appDoctorOrderList;
    }

    public void setAppDoctorOrderList(AppDoctorOrderList appDoctorOrderList) {
        this.appDoctorOrderList = appDoctorOrderList;
    }
}
