/*
 * OkGo string callback that parses each body with Gson into the given NewBaseResp subtype and
 * sends it to onBizSuccess or onBizFailure. Network results with HTTP 200 and cached results both
 * pass through handleResponse. The optional loading dialog opens in onStart and closes in
 * onFinish. The last parsed object is also kept in result.
 */
package com.valletia.professor.network;

import com.blankj.utilcode.util.StringUtils;
import com.hss01248.dialog.StyledDialog;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valletia.common.bean.NewBaseResp;
import com.valletia.common.utils.GsonUtils;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.professor.MyApplication;
import com.valletia.professor.user.UserHelper;

public abstract class ResponseCallback<T extends NewBaseResp> extends StringCallback {

    /**
     * Class handed to Gson. The parsed object is cast to T unchecked, so a class that does not
     * match T fails only where a subclass uses the value.
     */
    private Class responseType;
    public boolean showDialog;
    public T result;

    /**
     * Shows the loading dialog and error toasts by default.
     */
    public ResponseCallback(Class responseType) {
        this(responseType, true);
    }

    public ResponseCallback(Class responseType, boolean showDialog) {
        this.responseType = responseType;
        this.showDialog = showDialog;
    }

    @Override
    public void onSuccess(Response<String> response) {
        // For a non-200 code only a toast is shown; neither business hook runs.
        if (response.getRawResponse().code() == 200) {
            handleResponse(response);
        } else {
            ToastUtils2.show("网络错误");
        }

    }

    @Override
    public void onCacheSuccess(Response<String> response) {
        // Cached bodies have no status code to check, so they are parsed directly before the
        // library's own cache handling runs.
        handleResponse(response);
        super.onCacheSuccess(response);
    }

    private void handleResponse(Response<String> response) {
        NewBaseResp resp = (NewBaseResp) GsonUtils.getInstance().fromJson(response.body(), responseType);
        if (resp != null) {
            // The forced logout happens before the success or failure dispatch, so one of the
            // hooks still runs afterwards.
            if (resp.isToLogin()) {
                ToastUtils2.show("您的账户在另一台设备上登录");
                UserHelper.logout(MyApplication.getContext());
            }
            result = (T) resp;
            if (resp.isSuccess()) {
                onBizSuccess((T) resp);
            } else {
                onBizFailure((T) resp);
            }
        } else {
            // A null parse result, for example from an empty body, is reported as a server error
            // and passed to onError. onError may toast the response message as well.
            ToastUtils2.show("服务器异常");
            onError(response);
        }
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);
        if (showDialog) {
            StyledDialog.buildLoading().show();
        }
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        if (showDialog && !StringUtils.isEmpty(response.message())) {
            ToastUtils2.show(response.message() + "");
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (showDialog) {
            StyledDialog.dismissLoading();
        }
    }

    protected void onBizSuccess(T resp) {

    }

    /**
     * The default failure handling shows the server's status text; a subclass can override it to
     * replace that toast.
     */
    protected void onBizFailure(T resp) {
        ToastUtils2.show(resp.getStatusZH());
    }
}
