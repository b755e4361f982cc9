package com.valletia.professor.common;

import com.valletia.common.http.RequestParam;
import com.valletia.common.http.RespCallback;
import com.valletia.common.http.VolleyClient;
import com.valletia.common.utils.BitmapUtil;
import com.valletia.common.utils.LogUtil;
import com.valletia.professor.common.bean.RespUpload;
import com.valletia.professor.user.UserCache;

import java.io.File;
import java.io.FileNotFoundException;

public class HttpUpload extends VolleyClient {
    private static String uplodFiles = "http://img.service.example/service/file/upload.do";
    private static String tag = "HttpUpload";

    public static RequestParam getParams(String filePath) throws FileNotFoundException {
        RequestParam requestParam = new RequestParam();
        try {
            requestParam.put("file", BitmapUtil.getCompressBmpToFile(filePath));
            requestParam.put("access_token", UserCache.getUser().getAccessToken());
        } catch (FileNotFoundException e) {
            LogUtil.e(tag, e.getMessage());
            // Fall back to the original, uncompressed file
            requestParam.put("file", new File(filePath));
        }
        return requestParam;
    }

    public static void uploadFile(String filePath, RespCallback<RespUpload> respCallback) {
        try {
            post(uplodFiles, getParams(filePath), respCallback);
        } catch (Exception e) {
            LogUtil.e(tag, e.getMessage());
        }
    }
}
