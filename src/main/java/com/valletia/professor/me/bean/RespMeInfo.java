/*
 * Response wrapper for the wallet request; its MeInfo payload sits under data and may be null.
 */
package com.valletia.professor.me.bean;

import com.valletia.common.bean.NewBaseResp;

public class RespMeInfo extends NewBaseResp {


   private MeInfo data;

    public MeInfo getData() {
        return data;
    }

    public void setData(MeInfo data) {
        this.data = data;
    }
}
