/*
 * Response on top of BaseResp whose only payload is one ExpertListBean, Serializable like it.
 */
package com.valletia.professor.shared.bean;

import com.valletia.common.bean.BaseResp;

import java.io.Serializable;

public class RespExpert extends BaseResp implements Serializable {
    private ExpertListBean appDoctorScreening;

    public ExpertListBean getAppDoctorScreening() {
        return appDoctorScreening;
    }

    public void setAppDoctorScreening(ExpertListBean appDoctorScreening) {
        this.appDoctorScreening = appDoctorScreening;
    }
}
