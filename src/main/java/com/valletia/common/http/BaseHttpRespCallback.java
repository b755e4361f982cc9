package com.valletia.common.http;

import com.android.volley.VolleyError;

/**
 * What a Volley request reports to: the raw answer body or the error, framed by start and finish.
 */
public interface BaseHttpRespCallback {

    void onStart();

    void onSuccess(byte[] response);

    void onErrorResponse(VolleyError error);

    /** Called after onSuccess and after onErrorResponse alike. */
    void onFinish();
}
