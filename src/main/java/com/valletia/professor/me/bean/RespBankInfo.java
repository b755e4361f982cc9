package com.valletia.professor.me.bean;

import com.valletia.common.bean.NewBaseResp;

public class RespBankInfo extends NewBaseResp {
    /**
     * Null when no card is on file yet.
     */
    private BankInfo data;

    public BankInfo getData() {
        return data;
    }
}
