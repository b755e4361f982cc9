/*
 * Response bean that adds one CityHospitals value to the fields inherited from BaseResp; the value
 * is stored and returned as given.
 */
package com.valletia.professor.info.bean;

import com.valletia.common.bean.BaseResp;
import com.valletia.professor.shared.bean.CityHospitals;

public class CityHospitalBean extends BaseResp{
   /**
    * Holds a single CityHospitals object, not a collection.
    */
   private CityHospitals hospitalDtoList;

    public CityHospitals getHospitalDtoList() {
        return hospitalDtoList;
    }

    public void setHospitalDtoList(CityHospitals hospitalDtoList) {
        this.hospitalDtoList = hospitalDtoList;
    }
}
