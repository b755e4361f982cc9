package com.valletia.professor.common.config;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every created BaseActivity until it is destroyed, so sign-out and exit can close them all.
 */
public class AppExit {
    private static final AppExit INSTANCE = new AppExit();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static AppExit getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every tracked activity, newest first.
     */
    public void finishAllActivities() {
        List<Activity> copy;
        synchronized (this) {
            copy = new ArrayList<Activity>(activities);
            activities.clear();
        }
        for (int i = copy.size() - 1; i >= 0; i--) {
            Activity activity = copy.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Leaves the app by closing all its screens. The process is not killed: the system ends it
     * when it needs the memory, as it does for any app with no screen left.
     */
    public void exit() {
        finishAllActivities();
    }

    public void exitAll() {
        exit();
    }
}
