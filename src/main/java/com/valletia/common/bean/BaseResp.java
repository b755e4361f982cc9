/*
 * Response base with a states code, a message, and separate status and success fields. isSuccess
 * and isToLogin compare states with the codes 1 and -1011, and a null states counts as neither.
 */
package com.valletia.common.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 基础请求实体类
 */
public class BaseResp implements Serializable {

    //状态码:1成功，-100数据为空，-104列表为空，-1011需登录
    protected final int toLogin = -1011;
    protected final int isDataNull = -100;
    protected final int isSuccess = 1;
    protected final int isListNull = -104;

    //是否成功
    public boolean isSuccess() {
        return states != null && isSuccess == states;
    }

    //是否去登录
    public boolean isToLogin() {
        return states != null && toLogin == states;
    }

    //状态码
    public Integer states;
    //错误详情
    private String msg;

    public Integer status;
    private Boolean success;

    public Integer getStates() {
        // A missing states code reads as -11, which matches none of the codes above.
        return states == null ? -11 : states;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStates(Integer states) {
        this.states = states;
    }

    public String getMsg() {
        // Never returns null, so callers can show or compare the message directly.
        return TextUtils.isEmpty(msg) ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
