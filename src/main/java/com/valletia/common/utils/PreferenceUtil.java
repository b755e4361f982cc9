package com.valletia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file of the application. put and set are the same writes. The file
 * is looked up through ContextUtils on each use, so a kept instance follows the current context.
 */
public class PreferenceUtil {
    private final String name;

    public PreferenceUtil(String name) {
        this.name = name;
    }

    private SharedPreferences preferences() {
        return ContextUtils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The stored text, or "" when the key is absent.
     */
    public String get(String key) {
        return get(key, "");
    }

    public String get(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public boolean get(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public void set(String key, String value) {
        put(key, value);
    }

    public void set(String key, boolean value) {
        put(key, value);
    }

    public void clear() {
        preferences().edit().clear().apply();
    }
}
