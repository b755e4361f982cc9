/*
 * Response wrapper for the account detail request; doctorDetailDto may be null, and MeFragment
 * checks for that.
 */
package com.valletia.professor.me.bean;

import com.valletia.common.bean.NewBaseResp;

public class RespDoctorDetail extends NewBaseResp {
    private DoctorDetailBean doctorDetailDto;

    public DoctorDetailBean getDoctorDetailDto() {
        return doctorDetailDto;
    }

    public void setDoctorDetailDto(DoctorDetailBean doctorDetailDto) {
        this.doctorDetailDto = doctorDetailDto;
    }
}
