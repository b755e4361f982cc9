package com.valletia.professor.info.bean;

import com.valletia.common.bean.BaseResp;

public class CityHospitalBean extends BaseResp{
   /**
    * Holds a single AppHospital object, not a collection.
    */
   private AppHospital hospitalDtoList;

    public AppHospital getHospitalDtoList() {
        return hospitalDtoList;
    }

    public void setHospitalDtoList(AppHospital hospitalDtoList) {
        this.hospitalDtoList = hospitalDtoList;
    }
}
