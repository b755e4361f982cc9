package com.valletia.common.app;

import android.os.Environment;

/**
 * Folders of the app on the external storage. Each folder ends in "/", so getImageDirectory
 * returns ".../haowu/image/".
 */
public class StoragePaths {

    /**
     * 存储卡根目录 (read at each call: the storage is not known before the app runs)
     */
    private static String baseDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/haowu/";
    }

    /**
     * 图片文件夹
     */
    private static String imageFolder = "image/";
    /**
     * 文件文件夹
     */
    private static String fileFolder = "file/";
    /**
     * 语音文件夹
     */
    private static String audioFolder = "audio/";

    /**
     * 图片目录
     */
    public static String getImageDirectory() {
        return baseDir() + imageFolder;
    }

    /**
     * 文件目录: the update's patch and package
     */
    public static String getFileDirectory() {
        return baseDir() + fileFolder;
    }
}
