package com.valletia.push.bean;

/**
 * A Getui pass-through payload: {"appCmd": "toVideo" | "logout" | "toOrderList" | "toOrderView"}.
 */
public class PushBean {
    private String appCmd;

    /**
     * Never null: a payload without a command gives "".
     */
    public String getAppCmd() {
        return appCmd == null ? "" : appCmd;
    }
}
