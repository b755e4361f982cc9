package com.valletia.common.statusbar;

import android.app.Activity;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * The systembartint library's tint manager, with one switch for both bars.
 */
public class StatusBarTintManager extends SystemBarTintManager {

    public StatusBarTintManager(Activity activity) {
        super(activity);
    }

    /**
     * Enables or disables the tint of the status bar and the navigation bar together, as
     * setTintColor colours both.
     */
    public void setTintEnabled(boolean enabled) {
        setStatusBarTintEnabled(enabled);
        setNavigationBarTintEnabled(enabled);
    }
}
