/*
 * NewBaseResp response whose data field holds DepositBill entries, read and written through
 * getDeposit and setDeposit.
 */
package com.valletia.professor.info.bean;

import com.valletia.common.bean.NewBaseResp;

import java.util.ArrayList;

public class DoctorBillBean extends NewBaseResp {
    private ArrayList<DepositBill> data;

    public ArrayList<DepositBill> getDeposit() {
        return data;
    }

    public void setDeposit(ArrayList<DepositBill> deposit) {
        this.data = deposit;
    }
}
