package com.valletia.common.bean;

/**
 * Answer envelope of the OkGo era: {"success":…, "status":…, "statusZH":…}. status and success are
 * BaseResp's fields; only statusZH is added, so Gson sees no field twice.
 */
public class NewBaseResp extends BaseResp {

    private String statusZH;

    @Override
    public boolean isSuccess() {
        return getSuccess() != null && getSuccess();
    }

    @Override
    public boolean isToLogin() {
        return status != null && status == toLogin;
    }

    public String getStatusZH() {
        return statusZH;
    }

    public void setStatusZH(String statusZH) {
        this.statusZH = statusZH;
    }
}
