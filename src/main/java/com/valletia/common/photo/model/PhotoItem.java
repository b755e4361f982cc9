package com.valletia.common.photo.model;

import java.io.Serializable;

/**
 * One image: a local file path (or a server path), its thumbnail, and the server id when it has
 * one. Travels in the "imgs" extra as part of an ArrayList.
 */
public class PhotoItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String imgId;
    private String imgPath;
    private String thumbnailPath;

    public PhotoItem() {
    }

    public PhotoItem(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
