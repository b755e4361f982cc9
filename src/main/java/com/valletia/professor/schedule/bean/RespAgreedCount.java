/*
 * Response type adding a list of AgreedCount entries to BaseResp's fields.
 */
package com.valletia.professor.schedule.bean;

import com.valletia.common.bean.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class RespAgreedCount extends BaseResp {

    private List<AgreedCount> doctorAgreedCountDto;

    public List<AgreedCount> getDoctorAgreedCountDto() {
        // When null, each call returns a new empty ArrayList, so adding to it stores nothing.
        return doctorAgreedCountDto==null?new ArrayList<AgreedCount>():doctorAgreedCountDto;
    }

    public void setDoctorAgreedCountDto(List<AgreedCount> doctorAgreedCountDto) {
        this.doctorAgreedCountDto = doctorAgreedCountDto;
    }
}
