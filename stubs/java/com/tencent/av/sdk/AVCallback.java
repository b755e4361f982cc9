// Stand-in for the Tencent AV SDK's AVCallback (0 = success).
package com.tencent.av.sdk;

public interface AVCallback {

    void onComplete(int result, String errMsg);
}
