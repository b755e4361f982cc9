package com.valletia.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Older name of DeviceUtils: its members are inherited, and the older names below hand on to them.
 */
public class DeviceUtil extends DeviceUtils {

    public static String GetDeviceName() {
        return getDeviceName();
    }

    public static String getFacilitySystem() {
        return getSystemName();
    }

    public static String getRegisterId() {
        return getDeviceId();
    }

    public static int dip2px(float dpValue) {
        return dp2px(dpValue);
    }

    /**
     * True when this app's process is not in the foreground (no screen of it is in front). The
     * activity, which may be null, is only used for its context.
     */
    public static boolean isApplicationBroughtToBackground(Activity activity) {
        Context context = activity != null ? activity : ContextUtils.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes =
                am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return activity == null;
    }
}
