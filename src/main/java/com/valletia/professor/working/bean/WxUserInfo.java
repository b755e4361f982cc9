package com.valletia.professor.working.bean;

import java.io.Serializable;

/**
 * WeChat's sns/userinfo answer: {"openid", "nickname", "sex" (1 male, 2 female), "headimgurl",
 * "unionid", ...}. Serializable, as it travels to BindMobileActivity in the "wxuserinfo" extra.
 */
public class WxUserInfo implements Serializable {

    private String openid;
    private String nickname;
    private int sex;
    private String headimgurl;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }
}
