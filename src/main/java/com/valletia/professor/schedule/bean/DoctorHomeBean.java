/*
 * Adds the doctor home payload to NewBaseResp's fields; getAppDoctorHome returns null until
 * setAppDoctorHome stores a HomeBean.
 */
package com.valletia.professor.schedule.bean;

import com.valletia.common.bean.NewBaseResp;

public class DoctorHomeBean  extends NewBaseResp {

    private HomeBean appDoctorHome;




    public HomeBean getAppDoctorHome() {
        return appDoctorHome;
    }

    public void setAppDoctorHome(HomeBean appDoctorHome) {
        this.appDoctorHome = appDoctorHome;
    }
}
