/*
 * Carries a list of DoctorAgreedTimes on top of BaseResp, and its getter hands out an empty list
 * instead of null.
 */
package com.valletia.professor.working.bean;

import com.valletia.common.bean.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class RespDoctorAgreedTimes extends BaseResp {

    public List<DoctorAgreedTimes> getAppDoctorAgreedTimes() {
        // The empty fallback is a new list on each call and is not stored, so adding to it leaves
        // the response unchanged.
        return appDoctorAgreedTimes == null ? new ArrayList<DoctorAgreedTimes>() : appDoctorAgreedTimes;
    }

    public void setAppDoctorAgreedTimes(List<DoctorAgreedTimes> appDoctorAgreedTimes) {
        this.appDoctorAgreedTimes = appDoctorAgreedTimes;
    }

    private List<DoctorAgreedTimes> appDoctorAgreedTimes;

    @Override
    public String toString() {
        return "RespDoctorAgreedTimes{" +
                "appDoctorAgreedTimes=" + appDoctorAgreedTimes +
                '}';
    }
}
