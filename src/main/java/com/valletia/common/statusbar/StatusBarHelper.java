package com.valletia.common.statusbar;

import android.app.Activity;

/**
 * Another name of StatusBarTintManager; everything is inherited from it.
 */
public class StatusBarHelper extends StatusBarTintManager {

    public StatusBarHelper(Activity activity) {
        super(activity);
    }
}
