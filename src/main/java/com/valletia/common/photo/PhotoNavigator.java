package com.valletia.common.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.valletia.common.photo.model.PhotoItem;
import com.valletia.common.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the picker, its preview and the camera. Results come back to the activity's
 * onActivityResult with PhotoConstants.RequestCode codes and the list under "imgs".
 */
public class PhotoNavigator {

    /** The picker for up to maxCount images; the result arrives with code PHOTOALBUM. */
    public static void pickPhotos(Activity activity, int maxCount) {
        PhotoActivity.startPhoto(activity, maxCount, PhotoConstants.RequestCode.PHOTOALBUM.getCode());
    }

    public static void pickPhoto(Activity activity, int maxCount) {
        pickPhotos(activity, maxCount);
    }

    /** Previews the picker's images from position on; it selects into the picker's selection. */
    public static void openPreview(Activity activity, ArrayList<PhotoItem> items, int position,
                                   PhotoConstants.PhotoSource source) {
        PhotoPreviewActivity.items = items;
        activity.startActivityForResult(new Intent(activity, PhotoPreviewActivity.class)
                        .putExtra("position", position).putExtra("max", PhotoActivity.maxCount),
                PhotoConstants.RequestCode.PREVIEW.getCode());
    }

    /**
     * Previews images already chosen, all of them selected; unchecking drops one. The kept ones
     * come back under "imgs" with code PREVIEW when context is an activity.
     */
    public static void preview(Context context, List<PhotoItem> items, int position) {
        PhotoActivity.getSelectedMap().clear();
        for (PhotoItem item : items) {
            PhotoActivity.getSelectedMap().put(item.getImgPath(), item);
        }
        PhotoPreviewActivity.items = new ArrayList<PhotoItem>(items);
        Intent intent = new Intent(context, PhotoPreviewActivity.class)
                .putExtra("position", position).putExtra("max", items.size());
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, PhotoConstants.RequestCode.PREVIEW.getCode());
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** The system camera; the result arrives with code CAMERA. */
    public static void openCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtils2.show("没有可用的相机");
            return;
        }
        activity.startActivityForResult(intent, PhotoConstants.RequestCode.CAMERA.getCode());
    }
}
