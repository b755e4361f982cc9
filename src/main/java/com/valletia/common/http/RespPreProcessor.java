package com.valletia.common.http;

import com.android.volley.VolleyError;

/**
 * Decides whether a parsed answer goes to onProcessSuccess (true) or onProcessFailure (false).
 */
public interface RespPreProcessor<T> {

    boolean onRespProcess(T result);

    void onRespFailureProcess(VolleyError error);
}
