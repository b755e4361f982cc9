// Stand-in for OkGo 3's com.lzy.okgo.model.HttpParams: form/query values and files, by key.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams {
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    /**
     * Files are kept as plain File objects in this stub; OkGo's own HttpParams wraps each in a
     * FileWrapper that also carries its file name and content type.
     */
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    /** Replaces the key's values unless isReplace[0] is false; a null key or value is skipped. */
    public void put(String key, String value, boolean... isReplace) {
        if (key == null || value == null) return;
        List<String> values = urlParamsMap.get(key);
        if (values == null || isReplace.length == 0 || isReplace[0]) {
            values = new ArrayList<>();
            urlParamsMap.put(key, values);
        }
        values.add(value);
    }

    public void put(HttpParams params) {
        if (params == null) return;
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            urlParamsMap.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet()) {
            fileParamsMap.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
    }

    public void putFileParams(String key, List<File> files, boolean replace) {
        if (key == null || files == null) return;
        List<File> list = fileParamsMap.get(key);
        if (list == null || replace) {
            list = new ArrayList<>();
            fileParamsMap.put(key, list);
        }
        for (File file : files) {
            if (file != null) list.add(file);
        }
    }
}
