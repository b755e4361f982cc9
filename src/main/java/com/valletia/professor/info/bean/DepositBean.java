package com.valletia.professor.info.bean;

/**
 * The wallet summary: balance, income and the amount waiting for settlement, each a decimal
 * string (MyBillActivity parses them with Double.parseDouble).
 */
public class DepositBean {
    private String balance;
    private String income;
    private String waitCredit;

    public String getBalance() {
        return balance;
    }

    public String getIncome() {
        return income;
    }

    public String getWaitCredit() {
        return waitCredit;
    }
}
