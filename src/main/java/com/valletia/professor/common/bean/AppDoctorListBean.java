package com.valletia.professor.common.bean;

import com.valletia.common.bean.BaseResp;
import com.valletia.professor.working.bean.AppDoctor;

/**
 * Answer of willVideo.do: the doctor's record ("appDoctor") with the order of the video
 * consultation about to start (orderSn, memberUsername, memberNickname, memberHeadPortrait,
 * endVideoTime).
 */
public class AppDoctorListBean extends BaseResp {

    private AppDoctor.AppDoctorBean appDoctor;

    public AppDoctor.AppDoctorBean getAppDoctor() {
        return appDoctor;
    }
}
