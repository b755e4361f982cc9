/*
 * Fixes the chat's download folder under app-private storage and creates it as the class loads,
 * before any caller uses the path.
 */
package com.valletia.professor.im.common.utils;

import com.valletia.common.utils.ContextUtils;

import java.io.File;

/**
 * Where the chat keeps what it downloads.
 */
public class ImInitializer {

    public static final String DOWNLOAD_PATH =
            new File(ContextUtils.getContext().getFilesDir(), "download").getPath();

    static {
        new File(DOWNLOAD_PATH).mkdirs();
    }
}
