/*
 * Keeps two boolean first-time flags, one for install and one for the case-creation guide, in a
 * preference store named app_version. That store is created on first access and then shared by
 * every getter and setter. Both flags read as true until a setter stores a value.
 */
package com.valletia.professor.common.cache;

import com.valletia.common.utils.PreferenceUtil;

public class CommPreferencesUtil {
    private static PreferenceUtil mPreferenceUtil;
    private static final String KEY_INSTALL = "IsFristInstall";
    private static final String KEY_FRIST_GUIDE_CASE_CREATE = "IsFristGuideCaseCreate";
    private static final String KEY_COMM = "app_version";


    public static void setIsFirstGuideCaseCreate(boolean isFirst) {
        getPreferenceUtil().set(KEY_FRIST_GUIDE_CASE_CREATE, isFirst);
    }

    public static boolean getIsFirstGuideCaseCreate() {
        return getPreferenceUtil().get(KEY_FRIST_GUIDE_CASE_CREATE, true);
    }

    public static void setIsFirstInstall(boolean isInstall) {
        getPreferenceUtil().set(KEY_INSTALL, isInstall);
    }

    public static boolean getIsFirstInstall() {
        return getPreferenceUtil().get(KEY_INSTALL, true);
    }

    /**
     * Every accessor goes through here, so the store is built on first use and the same instance
     * is reused afterwards.
     */
    private static PreferenceUtil getPreferenceUtil() {
        if (mPreferenceUtil == null) {
            mPreferenceUtil = new PreferenceUtil(KEY_COMM);
        }
        return mPreferenceUtil;
    }
}
