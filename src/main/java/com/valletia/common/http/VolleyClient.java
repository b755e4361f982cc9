/*
 * Owns one shared Volley request queue and offers static get and post helpers. Each helper wraps a
 * RequestParam in a FastRequest, turns off response caching, calls the listener's onStart and
 * enqueues the request. init must run before any helper or cancelAll, because the queue is null
 * until then. All helpers except the Context overload of get first add the stored user's access
 * token to the params.
 */
package com.valletia.common.http;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.valletia.common.utils.ContextUtils;
import com.valletia.professor.user.UserCache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VolleyClient {

	public static final String HOST = "https://ios3.valletia.com/valletia/";
	public static final String HOST_UPLOAD = "https://img.valletia.com/valletia/";
	public static final int DEFAULT_LIST_SIZE = 10;
	private static RequestQueue queue;
	/**
	 * One map instance is shared by every caller. getVolleyHeaders rewrites its device entry on
	 * each call and returns it, so changes a caller makes to it persist.
	 */
	private static HashMap<String, String> mHeader;

	public static HashMap<String, String> getVolleyHeaders() {
		if (mHeader == null)
			mHeader = new HashMap<String, String>();
		mHeader.put("device","1");
		return mHeader;
	}

	/**
	 * Adds access_token to the given object and returns that same object, not a copy.
	 */
	public static RequestParam getRequestParam(RequestParam params) {
		params.put("access_token", UserCache.getUser().getAccessToken());
		return params;
	}

	public static synchronized void init() {
		// What Volley.newRequestQueue(Context) builds on API 9+, built directly: the Volley class
		// itself also links the org.apache.http stack, which a host without that library rejects.
		File cacheDir = new File(ContextUtils.getContext().getCacheDir(), "volley");
		queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
		// Starts Volley's cache and network dispatcher threads; requests added before this only
		// wait in the queue.
		queue.start();
	}

	public static void get(String url, RequestParam params,
			BaseHttpRespCallback responseListener, Context context) {
		FastRequest request = new FastRequest(Request.Method.GET, url, params,
				responseListener) {

		};
		// Every helper disables caching, so responses are neither read from nor written to the
		// disk cache.
		request.setShouldCache(false);
		responseListener.onStart();
		queue.add(request);
		// This overload logs the params along with the URL, while the other helpers log only the
		// URL.
		Log.i("HttpClient", url + "?" + params.toString());
	}

	public static void get(String url, RequestParam params,
			BaseHttpRespCallback responseListener, Object tag) {
		params = getRequestParam(params);
		FastRequest request = new FastRequest(Request.Method.GET, url, params,
				responseListener) {

		};
		// The tag lets cancelAll drop this request together with others sharing it.
		request.setTag(tag);
		request.setShouldCache(false);
		responseListener.onStart();
		queue.add(request);
		Log.i("HttpClient", url);
	}

	public static void post(String url, RequestParam params,
			BaseHttpRespCallback responseListener) {
		params = getRequestParam(params);
		FastRequest request = new FastRequest(Request.Method.POST, url, params,
				responseListener) {

			// Only this overload sends the device header; the other helpers keep the headers
			// FastRequest inherits.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
					return getVolleyHeaders();
			}

		};
		request.setShouldCache(false);
		// Only this overload allows a null listener here; the other helpers call onStart
		// unconditionally.
		if(responseListener != null){
			responseListener.onStart();
		}
		queue.add(request);
		Log.i("HttpClient", url);
	}

	public static void post(String url, RequestParam params,
			BaseHttpRespCallback responseListener, Object tag) {
		params = getRequestParam(params);
		FastRequest request = new FastRequest(Request.Method.POST, url, params,
				responseListener) {

		};
		request.setTag(tag);
		request.setShouldCache(false);
		responseListener.onStart();
		queue.add(request);
		Log.i("HttpClient", url);
	}

    public static void postWithoutCommonParams(String url, RequestParam params,
                               BaseHttpRespCallback responseListener, Object tag) {
        params = getRequestParam(params);
        FastRequest request = new FastRequest(Request.Method.POST, url, params,
                responseListener) {

        };
        request.setTag(tag);
        request.setShouldCache(false);
        responseListener.onStart();
        queue.add(request);
        Log.i("HttpClient", url);
    }

    
	public static void post(String url, RequestParam params,
			BaseHttpRespCallback responseListener, Context context) {
		params = getRequestParam(params);
		FastRequest request = new FastRequest(Request.Method.POST, url, params,
				responseListener) {

		};
		request.setShouldCache(false);
		responseListener.onStart();
		queue.add(request);
		Log.i("HttpClient", url);
	}

	public static void cancelAll(Object tag) {
		// Cancelled requests get no response callback; requests already delivered are unaffected.
		queue.cancelAll(tag);
	}

}
