/*
 * Saves and reads the push client id under the key "cid" in a preference store named by TAG. That
 * store is created lazily on first use.
 */
package com.valletia.push.tool;

import com.valletia.common.utils.PreferenceUtil;

public class ConfigCache {
    private static String TAG = "configCache";
    private static PreferenceUtil mPreference;
    private static Byte[] lock = new Byte[0];

    public static String getCid() {
        return getPreferenceUtil().get("cid");
    }

    public static void setCid(String cid) {
        getPreferenceUtil().set("cid", cid);
    }

    /**
     * Double-checked creation: the outer test skips locking once the store exists, and the inner
     * one stops two threads that both saw null from each creating one.
     */
    private static PreferenceUtil getPreferenceUtil() {
        if (mPreference == null) {
            synchronized (lock) {
                if (mPreference == null) {
                    mPreference = new PreferenceUtil(TAG);
                }
            }
        }
        return mPreference;
    }
}
