package com.valletia.professor.login.bean;

import com.valletia.common.bean.NewBaseResp;

/**
 * Answer of common/api/checkVersion: success true with "appVersion" when a newer version exists.
 */
public class RespAppVersion extends NewBaseResp {

    private AppVersion appVersion;

    public AppVersion getAppVersion() {
        return appVersion;
    }
}
