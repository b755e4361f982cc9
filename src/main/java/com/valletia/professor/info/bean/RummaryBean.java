/*
 * NewBaseResp response whose data field holds one DepositBean, read and written through getDeposit
 * and setDeposit.
 */
package com.valletia.professor.info.bean;

import com.valletia.common.bean.NewBaseResp;

public class RummaryBean extends NewBaseResp {
    private DepositBean data;

    public DepositBean getDeposit() {
        return data;
    }

    public void setDeposit(DepositBean deposit) {
        this.data = deposit;
    }
}
