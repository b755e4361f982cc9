package com.valletia.professor.shared.bean;

import com.valletia.common.bean.NewBaseResp;

import java.util.List;

/**
 * Answer of common/api/getAreas: the provinces with their cities and areas.
 */
public class RespAppAreas extends NewBaseResp {

    private List<ChooseCity> appAreaSimples;

    public List<ChooseCity> getAppAreaSimples() {
        return appAreaSimples;
    }
}
