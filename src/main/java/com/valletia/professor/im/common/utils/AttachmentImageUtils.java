package com.valletia.professor.im.common.utils;

import android.graphics.Bitmap;

import com.valletia.common.utils.BitmapUtil;

/**
 * The icon shown for a shared attachment, kept as a file in the download folder.
 */
public class AttachmentImageUtils {

    public static final String ATTACHMENT_NAME = "attachment_icon";

    /** Writes the bitmap to DOWNLOAD_PATH/name.jpg; a null bitmap writes nothing. */
    public static boolean saveBitmap(Bitmap bitmap, String name) {
        return bitmap != null && BitmapUtil.saveBitmap(bitmap, ImInitializer.DOWNLOAD_PATH + "/" + name + ".jpg");
    }
}
