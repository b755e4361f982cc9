package com.valletia.common.utils;

import com.google.gson.Gson;

/**
 * One shared Gson for parsing answers and writing JSON.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
