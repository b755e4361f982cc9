// Stand-in for ImagePicker's ImagePicker: the picker's settings and its result code and extra.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;

public class ImagePicker {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static final ImagePicker INSTANCE = new ImagePicker();

    private ImageLoader imageLoader;
    private boolean showCamera = true;
    private boolean showCameraToFile;
    private int selectLimit = 9;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    /** true: a camera shot is kept in the public Pictures folder; false: in the app's cache. */
    public boolean isShowCameraToFile() {
        return showCameraToFile;
    }

    public void setShowCameraToFile(boolean showCameraToFile) {
        this.showCameraToFile = showCameraToFile;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    /** Cropping is not offered by this stand-in; callers set it to false. */
    public void setCrop(boolean crop) {
    }
}
