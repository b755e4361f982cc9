/*
 * Keeps static references to a current and a root BaseActivity, set by callers. getCurrentActivity
 * falls back to the root when no current one is set, and stores that fallback.
 */
package com.valletia.common.app;

import android.support.multidex.MultiDexApplication;

import com.valletia.common.basic.BaseActivity;

public class AppContext extends MultiDexApplication {
    private static BaseActivity currentActivity;
    private static BaseActivity rootActivity;

    public static <T extends BaseActivity> T getCurrentActivity() {
        if (currentActivity == null) {
            currentActivity = rootActivity;
        }
        // The cast is unchecked, so a caller assigning to the wrong subclass gets a
        // ClassCastException at its own assignment.
        return (T) currentActivity;
    }

    public static void setCurrentActivity(BaseActivity currentActivity) {
        AppContext.currentActivity = currentActivity;
    }

    public static <T extends BaseActivity> T getRootActivity() {
        return (T) rootActivity;
    }

    public static void setRootActivity(BaseActivity rootActivity) {
        AppContext.rootActivity = rootActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
