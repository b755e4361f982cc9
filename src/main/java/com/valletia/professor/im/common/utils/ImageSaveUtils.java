package com.valletia.professor.im.common.utils;

import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.valletia.common.utils.ContextUtils;
import com.valletia.common.utils.ToastUtils2;

/**
 * Saves pictures to the phone's album.
 */
public class ImageSaveUtils {

    public static void saveBitmap(Bitmap bitmap) {
        String url = null;
        if (bitmap != null) {
            url = MediaStore.Images.Media.insertImage(ContextUtils.getContext().getContentResolver(),
                    bitmap, "image_" + System.currentTimeMillis(), null);
        }
        ToastUtils2.show(url != null ? "图片已保存到相册" : "图片保存失败");
    }

    /** The name of a file without its folder and extension ("a/b/c.jpg" gives "c"). */
    public static String getFileName(String path) {
        String name = new java.io.File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
