package com.valletia.common.callback;

/**
 * 请求结果回调
 */
public abstract class ResultCallback<T> {

    /**
     * 请求成功
     * @param response 请求结果
     */
    public void onSuccess(T response) {

    }

    /**
     * 请求失败
     * @param msg 失败原因
     */
    public void onFailure(String msg) {

    }
}
