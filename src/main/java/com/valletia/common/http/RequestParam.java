package com.valletia.common.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters: text fields (a form or a query string) and files (which make the request a
 * multipart one). A null key or value is left out.
 */
public class RequestParam {

    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        if (key != null) {
            fileParams.put(key, file);
        }
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public boolean isMultipartParams() {
        return !fileParams.isEmpty();
    }

    /** URL-encoded "k=v&k2=v2" of the text fields. */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : urlParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** The text fields and the files as one multipart/form-data body. */
    public SimpleMultipartEntity getMuiltipartEntity() {
        SimpleMultipartEntity entity = new SimpleMultipartEntity();
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            entity.addPart(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, File> e : fileParams.entrySet()) {
            entity.addPart(e.getKey(), e.getValue());
        }
        return entity;
    }
}
