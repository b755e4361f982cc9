package com.valletia.professor.im.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valletia.common.utils.ContextUtils;

import java.io.InvalidClassException;

/**
 * The IM settings file (SharedPreferences).
 */
public class ImPreferences {

    private static final String NAME = "com.valletia.professor.im_preferences";

    public static SharedPreferences getSharedPreferences() {
        return ContextUtils.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Keeps a Boolean, String, Integer, Long or Float under the key; null removes it. Written at
     * once with commit, else in the background.
     *
     * @throws InvalidClassException for a value of any other class
     */
    public static void savePreference(ImSettingKey key, Object value, boolean commit)
            throws InvalidClassException {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        String id = key.getId();
        if (value == null) {
            editor.remove(id);
        } else if (value instanceof Boolean) {
            editor.putBoolean(id, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(id, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(id, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(id, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(id, (Float) value);
        } else {
            throw new InvalidClassException(value.getClass().getName(), "not a preference value");
        }
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static void save(ImSettingKey key, String value, boolean commit) throws InvalidClassException {
        savePreference(key, value, commit);
    }
}
