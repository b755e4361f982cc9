package com.valletia.professor.im.core;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.yuntongxun.ecsdk.ECInitParams;

/**
 * The doctor's IM account: the id the SDK signs in with (the doctor id) and the app's credentials.
 * toString() is the form kept under ImSettingKey.SETTINGS_REGIST_AUTO; from() reads it back.
 */
public class ClientUser {

    private String userId;
    private String appKey;
    private String appSecret;
    private ECInitParams.LoginAuthType loginAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH;
    private int version;

    public ClientUser(String userId) {
        this.userId = userId;
    }

    /**
     * Takes the fields of a saved toString() form; a form that does not parse leaves this as it is.
     */
    public ClientUser from(String saved) {
        ClientUser user;
        try {
            user = new Gson().fromJson(saved, ClientUser.class);
        } catch (JsonParseException e) {
            user = null;
        }
        if (user != null) {
            userId = user.userId;
            appKey = user.appKey;
            appSecret = user.appSecret;
            loginAuthType = user.loginAuthType;
            version = user.version;
        }
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The account has no name of its own: it is the doctor id.
     */
    public String getUserName() {
        return userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public ECInitParams.LoginAuthType getLoginAuthType() {
        return loginAuthType;
    }

    public void setLoginAuthType(ECInitParams.LoginAuthType loginAuthType) {
        this.loginAuthType = loginAuthType;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
