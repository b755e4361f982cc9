/*
 * Maps the upload answer: data holds one UploadBean per stored file, each with its picture and
 * thumbnail URLs.
 */
package com.valletia.professor.common.bean;

import com.valletia.common.bean.NewBaseResp;

import java.util.List;

/**
 * Answer of file/upload: {"success":true, "data":[{"source":..., "thumbnail":...}]}.
 */
public class RespUpload extends NewBaseResp {

    private List<UploadBean> data;

    public List<UploadBean> getData() {
        return data;
    }

    public void setData(List<UploadBean> data) {
        this.data = data;
    }
}
