package com.valletia.professor.network;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valletia.common.bean.NewBaseResp;
import com.valletia.common.utils.GsonUtils;
import com.valletia.common.utils.ToastUtils2;
import com.valletia.professor.MyApplication;
import com.valletia.professor.user.UserHelper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the answer into the bean named by the subclass's type argument, with a progress dialog
 * over the Activity while the request runs.
 */
public abstract class ProgressCallback<T> extends AbsCallback<T> {

    private ProgressDialog dialog;
    private NewBaseResp refused;

    public ProgressCallback(Activity activity) {
        dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中");
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        String body = response.body().string();
        response.close();
        // A refused answer holds no list: it ends in onError, not in the caller's onSuccess.
        NewBaseResp resp = GsonUtils.getInstance().fromJson(body, NewBaseResp.class);
        if (resp != null && Boolean.FALSE.equals(resp.getSuccess())) {
            refused = resp;
            throw new IllegalStateException(resp.getStatusZH());
        }
        return GsonUtils.getInstance().fromJson(body, type);
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        // On the main thread: an ended session (-1011) signs out, as StringResponseCallback does;
        // another refusal shows the server's message.
        if (refused != null && refused.isToLogin()) {
            ToastUtils2.show("您的账户在另一台设备上登录");
            UserHelper.logout(MyApplication.getContext());
        } else if (refused != null) {
            ToastUtils2.show(refused.getStatusZH());
        }
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
