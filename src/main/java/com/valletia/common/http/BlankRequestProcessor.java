package com.valletia.common.http;

import com.android.volley.VolleyError;
import com.valletia.common.bean.BaseResp;

/**
 * The default pre-processor: an answer succeeds when its states is 1; nothing more is done.
 */
public class BlankRequestProcessor<T extends BaseResp> implements RespPreProcessor<T> {

    @Override
    public boolean onRespProcess(T result) {
        return result != null && result.isSuccess();
    }

    @Override
    public void onRespFailureProcess(VolleyError error) {
    }
}
