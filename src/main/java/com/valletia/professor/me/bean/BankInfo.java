package com.valletia.professor.me.bean;

/**
 * The bank card on file. id is the record's id, sent back when the card is changed.
 */
public class BankInfo {
    private String id;
    private String bankName;
    private String branchName;
    private String ownerName;
    private String bankAccout;

    public String getId() {
        return id;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getBankAccout() {
        return bankAccout;
    }
}
