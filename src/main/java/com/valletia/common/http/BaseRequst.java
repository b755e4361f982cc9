package com.valletia.common.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * A Volley request that hands the raw body to a BaseHttpRespCallback (which may be null). Its URL
 * lives in the writable mUrl, so a subclass can append a query string after construction.
 */
public abstract class BaseRequst extends Request<byte[]> {

    protected String mUrl;
    private final BaseHttpRespCallback listener;

    public BaseRequst(int method, String url, BaseHttpRespCallback listener) {
        super(method, url, null);
        this.mUrl = url;
        this.listener = listener;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        if (listener == null) {
            return;
        }
        try {
            listener.onSuccess(response);
        } finally {
            listener.onFinish();
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (listener == null) {
            return;
        }
        try {
            listener.onErrorResponse(error);
        } finally {
            listener.onFinish();
        }
    }
}
