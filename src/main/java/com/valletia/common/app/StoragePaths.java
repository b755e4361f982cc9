package com.valletia.common.app;

import android.os.Environment;

/**
 * baseDir is read once, when the class loads. Each folder ends in "/", so getImageDirectory
 * returns ".../haowu/image/".
 */
public class StoragePaths {

    /**
     * 存储卡根目录
     */
    private static String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/haowu/";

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
        return baseDir + imageFolder;
    }

    /**
     * 文件目录
     */
    public static String getFileDirectory() {
        return baseDir + fileFolder;
    }
}
