/*
 * Response bean built on NewBaseResp that carries a list of AppDoctorTitlesBean entries; the
 * getter returns the list as set, which may be null.
 */
package com.valletia.professor.info.bean;

import com.valletia.common.bean.NewBaseResp;

import java.util.ArrayList;

public class DepartmentListBean extends NewBaseResp {
    private ArrayList<AppDoctorTitlesBean> appDoctorTitles;

    public ArrayList<AppDoctorTitlesBean> getAppDoctorTitles() {
        return appDoctorTitles;
    }

    public void setAppDoctorTitles(ArrayList<AppDoctorTitlesBean> appDoctorTitles) {
        this.appDoctorTitles = appDoctorTitles;
    }
}
