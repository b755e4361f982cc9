// Stand-in for Tencent TIM's TIMCallBack.
package com.tencent;

public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
