package com.valletia.common.photo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.valletia.common.photo.model.ImageFolder;
import com.valletia.common.photo.model.PhotoItem;
import com.valletia.common.utils.LogUtils2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images from MediaStore, grouped in albums by bucket.
 */
public class PhotoLoader {
    private static PhotoLoader instance;

    /**
     * Created lazily and synchronized, so two threads asking at once still share one instance.
     */
    public static synchronized PhotoLoader getInstance() {
        if (instance == null) {
            instance = new PhotoLoader();
        }
        return instance;
    }

    /**
     * Never empty: the first album, "所有图片", holds every image, newest first; one album per
     * bucket follows. Without the storage permission or images it is the one empty album.
     */
    public List<ImageFolder> getAlbums(Context context) {
        ImageFolder all = new ImageFolder("所有图片");
        // Insertion order keeps the buckets in the order of their newest image, because the rows
        // arrive newest first.
        Map<String, ImageFolder> buckets = new LinkedHashMap<String, ImageFolder>();
        // Column 0 is the file path and column 1 the bucket name, matching the getString indexes
        // below.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a path are skipped and appear in no album.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                String bucket = cursor.getString(1);
                if (TextUtils.isEmpty(bucket)) {
                    bucket = "其他";
                }
                // The same PhotoItem goes into both lists, so a change to it shows in "所有图片" and
                // in its bucket.
                PhotoItem item = new PhotoItem(path);
                all.getImageItems().add(item);
                ImageFolder folder = buckets.get(bucket);
                if (folder == null) {
                    folder = new ImageFolder(bucket);
                    buckets.put(bucket, folder);
                }
                folder.getImageItems().add(item);
            }
        } catch (Exception e) {
            // A failed query, e.g. without the storage permission, is logged, and the images read
            // so far are kept.
            LogUtils2.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        List<ImageFolder> albums = new ArrayList<ImageFolder>();
        albums.add(all);
        albums.addAll(buckets.values());
        return albums;
    }

    /**
     * The Uri's text is stored as the image path; getPath is the one that gives a file path.
     */
    public PhotoItem createItem(Uri uri) {
        return new PhotoItem(uri.toString());
    }

    /**
     * The file path behind a file:// or MediaStore content:// Uri; the Uri's text when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // A null or empty DATA column falls through to the Uri text below.
            if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            LogUtils2.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.toString();
    }
}
