package com.valletia.professor.common.bean;

/**
 * WeChat's sns/oauth2/access_token and sns/oauth2/refresh_token answer: {"access_token",
 * "expires_in", "refresh_token", "openid", "scope", ...}; an error answer has none of them.
 */
public class WxAccessTokenBean {

    private String access_token;
    private String refresh_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }
}
