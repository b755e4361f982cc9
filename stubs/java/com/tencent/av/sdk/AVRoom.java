// Stand-in for the Tencent AV SDK's AVRoom.
package com.tencent.av.sdk;

public class AVRoom {

    public String getQualityTips() {
        return "";
    }
}
