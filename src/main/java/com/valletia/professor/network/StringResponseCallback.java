/*
 * Callback that reads the HTTP body as a string, inspects it as a NewBaseResp inside
 * convertResponse, and passes the raw string on unchanged. Session expiry, business failures and
 * non-200 codes are reported by toast at that stage, so subclasses receive every body whatever its
 * status. showLoading controls only the error toast and the closing of the loading dialog.
 */
package com.valletia.professor.network;

import com.blankj.utilcode.util.StringUtils;
import com.hss01248.dialog.StyledDialog;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valletia.common.bean.NewBaseResp;
import com.valletia.common.utils.GsonUtils;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.professor.MyApplication;
import com.valletia.professor.user.UserHelper;

public abstract class StringResponseCallback extends AbsCallback<String> {
    /**
     * A single converter, created per callback, reads every response body into a string.
     */
    private StringConvert stringConverter;
    private boolean showLoading;

    public StringResponseCallback(boolean showLoading) {
        this.showLoading = showLoading;
        stringConverter = new StringConvert();
    }

    /**
     * Same as passing true.
     */
    public StringResponseCallback() {
        this.showLoading = true;
        stringConverter = new StringConvert();
    }

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return parseResponse(response);
    }

    /**
     * 在Base中解析  登录过期和成功
    **/
    public String parseResponse(okhttp3.Response response) throws Throwable {
        String resp = stringConverter.convertResponse(response);
        NewBaseResp baseResp = GsonUtils.getInstance().fromJson(resp, NewBaseResp.class);
        if (response.code() == 200) {
            // Only bodies that parse and carry a status text are inspected; all others pass
            // through without a toast.
            if (baseResp != null && null != baseResp.getStatusZH()) {
                // For status -1011 the generic failure toast is skipped, and logout happens only
                // when isToLogin is also set.
                if (baseResp.getStatus() == -1011) {
                    //account已经过期了
                    if (baseResp.isToLogin()) {
                        // 则清空token ，并弹出提示框
                        ToastUtils2.show("您的账户在另一台设备上登录");
                        UserHelper.logout(MyApplication.getContext());
                    }
                } else if (!baseResp.isSuccess()) {
                    //不成功手动弹取
                    ToastUtils2.show(baseResp.getStatusZH());
                }
            }
        } else {
            ToastUtils2.show("网络错误");
        }
        // The body has already been read into resp, so the response can be closed before the
        // string is returned.
        response.close();
        return resp;
    }


    /**
     * This only delegates and opens no loading dialog, unlike ResponseCallback.onStart.
     */
    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        // The error message is toasted only when loading feedback is on and the message is not
        // empty.
        if (showLoading && !StringUtils.isEmpty(response.message())) {
            ToastUtils2.show(response.message() + "");
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (showLoading) {
            StyledDialog.dismissLoading();
        }
    }
}
