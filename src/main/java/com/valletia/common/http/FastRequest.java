/*
 * Turns a RequestParam into a Volley request. For GET, its URL parameters become a query string on
 * the URL. Otherwise the body is either the parent's encoding of getParams or the serialized
 * multipart entity. getBody stores that entity for getBodyContentType, so a multipart body must be
 * built before its content type is read.
 */
package com.valletia.common.http;

import android.util.Log;

import com.android.volley.AuthFailureError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

public class FastRequest extends BaseRequst {
	private SimpleMultipartEntity multipartEntity;
	private RequestParam params;
	private boolean isUrlEncodingEnabled = true;

	public FastRequest(int method, String url, BaseHttpRespCallback httpListener) {
		super(method, url, httpListener);
	}

	public FastRequest(int method, String url, RequestParam params, BaseHttpRespCallback httpListener) {
		super(method, url, httpListener);
		// Only GET moves URL params into the URL, but params is still kept, so getParams can
		// return them as well.
		if (method == Method.GET) {
			if (params != null && params.getUrlParams() != null && params.getUrlParams().size() > 0) {
				this.mUrl = getUrlWithQueryString(this.isUrlEncodingEnabled, url, params);
			}
		}
		this.params = params;
	}
	
	
	public static String getUrlWithQueryString(boolean shouldEncodeUrl, String url,
			RequestParam params) {
		if (url == null)
			return null;

		if (shouldEncodeUrl) {
			url = url.replace(" ", "%20");
		}

		if (params != null) {
			String paramString = params.getParamString().trim();
			// Example: "list?page=1" with params "size=10" becomes "list?page=1&size=10". A blank
			// param string or a lone "?" leaves the URL as it is.
			if (!paramString.equals("") && !paramString.equals("?")) {
				url += url.contains("?") ? "&" : "?";
				url += paramString;
			}
		}

		return url;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Multipart params send no form map, because their bytes come from getBody instead.
		if (params == null || params.isMultipartParams()) {
			return null;
		}
		return params.getUrlParams();
	}
	
	@Override
	public byte[] getBody() throws AuthFailureError {
		if (params == null) {
			return null;
		}

		if (!params.isMultipartParams()) {
			return super.getBody();
		}

		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			multipartEntity = params.getMuiltipartEntity();
			multipartEntity.writeTo(baos);
		} catch (IOException e) {
			Log.e("allan-volley", "file can not be found!");
			e.printStackTrace();
		}

		// After an IOException this holds whatever was written before the failure, possibly
		// nothing.
		final byte[] result = baos.toByteArray();
		try {
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public String getBodyContentType() {
		if (params == null) {
			return super.getBodyContentType();
		}

		if (!params.isMultipartParams()) {
			return super.getBodyContentType();
		}

		return multipartEntity.getContentTypeValue();
	}

}
