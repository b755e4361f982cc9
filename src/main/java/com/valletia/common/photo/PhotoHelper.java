package com.valletia.common.photo;

import android.app.Activity;

/**
 * Older entry to the picker, same as PhotoNavigator.pickPhotos.
 */
public class PhotoHelper {

    public static void sendPhoto(Activity activity, int maxCount) {
        PhotoNavigator.pickPhotos(activity, maxCount);
    }
}
