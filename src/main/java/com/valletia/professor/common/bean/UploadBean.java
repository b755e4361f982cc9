package com.valletia.professor.common.bean;

import java.io.Serializable;

/**
 * One uploaded file as the server lists it: the stored picture and its thumbnail, both URLs.
 */
public class UploadBean implements Serializable {

    private String source;
    private String thumbnail;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
