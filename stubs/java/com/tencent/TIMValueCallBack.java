// Stand-in for Tencent TIM's TIMValueCallBack.
package com.tencent;

public interface TIMValueCallBack<T> {

    void onError(int code, String desc);

    void onSuccess(T t);
}
