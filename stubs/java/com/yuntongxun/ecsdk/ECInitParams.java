// Stand-in for the Yuntongxun ECSDK's ECInitParams: the sign-in parameters.
package com.yuntongxun.ecsdk;

public class ECInitParams {

    public enum LoginMode {
        AUTO, FORCE_LOGIN
    }

    public enum LoginAuthType {
        NORMAL_AUTH, PASSWORD_AUTH
    }

    private String userid;

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * The app key, token, mode and auth type are dropped here, so login cannot check them as the
     * SDK does.
     */
    public void setAppKey(String appKey) {
    }

    public void setToken(String token) {
    }

    public void setMode(LoginMode mode) {
    }

    public void setAuthType(LoginAuthType authType) {
    }
}
