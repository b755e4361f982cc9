/*
 * Base callback for Volley responses that parses the body text as JSON into a caller-given
 * BaseResp subtype. It routes the result to onProcessSuccess or onProcessFailure. An optional
 * preprocessor sees every parsed result first, decides which path it takes, and also hears about
 * transport errors. Failure results with status -1011 send the user to the login screen.
 */
package com.valletia.common.http;

import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.google.gson.stream.JsonReader;
import com.valletia.common.bean.BaseResp;
import com.valletia.common.utils.GsonUtils;
import com.valletia.common.utils.LogUtil;
import com.valletia.common.utils.ToastUtil;
import com.valletia.professor.MyApplication;
import com.valletia.professor.login.LoginActivity;

import java.io.StringReader;

public abstract class RespCallback<T extends BaseResp> implements BaseHttpRespCallback {

	public static final int MODE_LOAD = 0x02;

	public static final int MODE_REFRESH = 0x01;

	protected int refreshMode = MODE_REFRESH;

	private Class<T> resultType;
	private String tag = RespCallback.class.getSimpleName();
	private RespPreProcessor<T> preProcessor = new BlankRequestProcessor<T>();

	/**
	 * @param mClazz
	 *            自定疑BaseResp，和服务器约定好返回的数据类型
	 */
	public RespCallback(Class<T> mClazz) {
		resultType = mClazz;
	}

	public RespCallback(Class<T> mClazz, RespPreProcessor<T> preProcessor) {
		resultType = mClazz;
		this.preProcessor = preProcessor;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.e(tag, error.getMessage());
		if (preProcessor != null)
			preProcessor.onRespFailureProcess(error);
		// Passes null, so the default onProcessFailure does nothing here; only an override reacts
		// to transport errors.
		onProcessFailure(null);
	}

	/**
	 * 请求成功回调 接口数据处理 回调抽象接口
	 */
	@Override
	public void onSuccess(byte[] response) {
		String body = null;
		// A null response triggers no callback at all. The bytes are decoded with the platform
		// default charset.
		if (response != null) {
			body = new String(response);
			LogUtil.d(tag, body);
			T result = toObject(body);
			if (preProcessor == null) {
				onProcessSuccess(result);
			} else {
				// The preprocessor's verdict decides the path; with no preprocessor, every parsed
				// result counts as success.
				if (preProcessor.onRespProcess(result))
					onProcessSuccess(result);
				else
					onProcessFailure(result);
			}
		}
	}

	public void showToast(T result) {
		if(result != null) {
			ToastUtil.show(result.getMsg());
		}
	}

	public void onProcessFailure(T result) {
		if(result != null) {
			shouldGotoLogin(result);
		}
	}

	private void shouldGotoLogin(T result) {
		if(-1011 == result.getStates()) {
			Context curActivity = MyApplication.getRunningActivity();
			// Skipped when no activity is running or the login screen is already in front, so the
			// login screen is not opened on top of itself.
			if (curActivity != null && !(curActivity instanceof LoginActivity)) {
				
				ToastUtil.show("您的账户在另一台设备上登录");
				Intent intent = new Intent(curActivity, LoginActivity.class);
				// Required to start an activity from a plain Context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				curActivity.startActivity(intent);
			}
		}
	}
	public abstract void onProcessSuccess(T result);

	@Override
	public void onStart() {

	}

	@Override
	public void onFinish() {

	}

	/**
	 * json to Object
	 * 
	 * @param jsonStr
	 */
	public T toObject(String jsonStr) {
		T result;
		try {
			JsonReader reader = new JsonReader(new StringReader(jsonStr));
			reader.setLenient(true);
			result = GsonUtils.getInstance().fromJson(reader, resultType);
		} catch (Exception e) {
			LogUtil.e(tag, e.getMessage());
			// On a parse failure the caller still gets a non-null result with states 0. That
			// result is a fresh resultType instance, or a plain BaseResp if that type cannot be
			// built with no arguments.
			try {
				result = resultType.newInstance();
				result.setStates(0);
			} catch (Exception e1) {
				result = (T) new BaseResp();
				result.setStates(0);
			}
		}
		return result;
	}


	public void setPreProcessor(RespPreProcessor<T> preProcessor) {
		this.preProcessor = preProcessor;
	}
}
