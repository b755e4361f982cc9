package com.valletia.professor.network;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;
import com.valletia.common.utils.GsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the answer into the bean named by the subclass's type argument, with a progress dialog
 * over the Activity while the request runs.
 */
public abstract class ProgressCallback<T> extends AbsCallback<T> {

    private ProgressDialog dialog;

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
        return GsonUtils.getInstance().fromJson(body, type);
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
