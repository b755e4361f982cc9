package com.valletia.professor.info.bean;

/**
 * One wallet bill. type: 0 income, 1 expense, 2 refund. billDate is epoch milliseconds.
 */
public class DepositBill {
    private int type;
    private String memo;
    private String amount;
    private String billDate;

    public int getType() {
        return type;
    }

    public String getMemo() {
        return memo;
    }

    public String getAmount() {
        return amount;
    }

    public String getBillDate() {
        return billDate;
    }
}
