/*
 * Uploads an image by first re-encoding it into the app cache directory and then posting that copy
 * with the user's access token. getParams builds the form, and uploadFile passes that form to the
 * inherited post method. If re-encoding throws IOException, the original file is sent instead.
 */
package com.valletia.professor.common;

import com.valletia.common.http.RequestParam;
import com.valletia.common.http.RespCallback;
import com.valletia.common.http.VolleyClient;
import com.valletia.common.utils.BitmapUtil;
import com.valletia.common.utils.ContextUtils;
import com.valletia.common.utils.LogUtil;
import com.valletia.professor.common.bean.RespUpload;
import com.valletia.professor.user.UserCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class HttpUpload extends VolleyClient {
    private static String uplodFiles = "https://img.service.example/service/file/upload.do";
    private static String tag = "HttpUpload";

    public static RequestParam getParams(String filePath) throws FileNotFoundException {
        RequestParam requestParam = new RequestParam();
        try {
            // Keeps the source file name and appends .png, so /sdcard/DCIM/a.jpg becomes a.jpg.png
            // inside the cache directory.
            File file = new File(ContextUtils.getContext().getCacheDir(), new File(filePath).getName() + ".png");
            BitmapUtil.saveBitmap(BitmapUtil.decodeSampledBitmap(filePath), file.getPath());
            requestParam.put("file", file);
            requestParam.put("access_token", UserCache.getUser().getAccessToken());
        } catch (IOException e) {
            // In this fallback branch the params carry only the original file, without
            // access_token.
            LogUtil.e(tag, e.getMessage());
            // Fall back to the original, uncompressed file
            requestParam.put("file", new File(filePath));
        }
        return requestParam;
    }

    public static void uploadFile(String filePath, RespCallback<RespUpload> respCallback) {
        // Any exception from building params or posting is only logged, and respCallback is then
        // not invoked.
        try {
            post(uplodFiles, getParams(filePath), respCallback);
        } catch (Exception e) {
            LogUtil.e(tag, e.getMessage());
        }
    }
}
