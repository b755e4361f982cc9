/*
 * Holds the wallet summary that MeFragment shows: portrait, name, service count, service minutes,
 * income, contact phone and two links. Every getter substitutes a default when the stored string
 * is null or empty. This lets the fragment set texts and parse minutes without null checks of its
 * own.
 */
package com.valletia.professor.me.bean;

import android.text.TextUtils;

public class MeInfo {

    private String headPortrait;
    private String realName;
    private String serviceTimes;
    private String serviceMinutes;
    private String income;
    private String concatPhone;
    private String aboutUsUrl;
    private String userHelpUrl;

    public String getHeadPortrait() {
        return TextUtils.isEmpty(headPortrait) ? "" : headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getRealName() {
        return TextUtils.isEmpty(realName) ? "" : realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getServiceTimes() {
        return TextUtils.isEmpty(serviceTimes) ? "0" : serviceTimes;
    }

    public void setServiceTimes(String serviceTimes) {
        this.serviceTimes = serviceTimes;
    }

    public String getServiceMinutes() {
        // The "0.0" fallback keeps Double.parseDouble in MeFragment from failing on an absent
        // value.
        return TextUtils.isEmpty(serviceMinutes) ? "0.0" : serviceMinutes;
    }

    public void setServiceMinutes(String serviceMinutes) {
        this.serviceMinutes = serviceMinutes;
    }

    public String getIncome() {
        // Income is normalised through a double: "100" becomes "100.0" and "12.50" becomes "12.5".
        // A value that does not parse, such as "abc", falls back to "0.00" after the stack trace
        // is printed.
        if(TextUtils.isEmpty(income)){
            return "0.00";
        }else {
            String  memoeMoney="0.00";
            try{
                double money = Double.parseDouble(income);
                memoeMoney =money+"";
            }catch (Exception e){
                e.printStackTrace();
            }
            return memoeMoney;
        }
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getConcatPhone() {
        // An empty contact phone falls back to a fixed number string, which MeFragment passes to
        // the information screen as telPhone.
        return TextUtils.isEmpty(concatPhone) ? "400 000 0000" : concatPhone;
    }

    public void setConcatPhone(String concatPhone) {
        this.concatPhone = concatPhone;
    }

    public String getAboutUsUrl() {
        return  TextUtils.isEmpty(aboutUsUrl) ? "" : aboutUsUrl;
    }

    public void setAboutUsUrl(String aboutUsUrl) {
        this.aboutUsUrl = aboutUsUrl;
    }

    public String getUserHelpUrl() {
        return TextUtils.isEmpty(userHelpUrl)
                ? "" : userHelpUrl;
    }

    public void setUserHelpUrl(String userHelpUrl) {
        this.userHelpUrl = userHelpUrl;
    }
}
