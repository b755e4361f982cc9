package com.valletia.professor.common.prefs;

import com.valletia.common.utils.PreferenceUtil;

/**
 * Flags about the guide and first start, kept in the "guide" preference file.
 */
public class GuidePrefs {
    private static PreferenceUtil getPreferences() {
        return new PreferenceUtil("guide");
    }

    public static void setGuideShown(boolean shown) {
        getPreferences().put("guideShown", shown);
    }

    public static void setFirstIntoApp(boolean first) {
        getPreferences().put("firstIntoApp", first);
    }

    public static void setMainForeground(boolean foreground) {
        getPreferences().put("mainForeground", foreground);
    }
}
