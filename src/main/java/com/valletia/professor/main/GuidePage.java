/*
 * Holds one guide page: a top image resource, a caption and a bottom image resource. The
 * constructor sets only the first two, so bottomImgRes stays 0 until setBottomImgRes is called.
 * Pages can be written with Java serialization.
 */
package com.valletia.professor.main;

import java.io.Serializable;

public class GuidePage implements Serializable {

    private int topImgRes;
    private String title;
    private int bottomImgRes;

    public GuidePage(int topImgRes, String title) {
        this.topImgRes = topImgRes;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTopImgRes() {
        return topImgRes;
    }

    public void setTopImgRes(int topImgRes) {
        this.topImgRes = topImgRes;
    }

    public int getBottomImgRes() {
        return bottomImgRes;
    }

    public void setBottomImgRes(int bottomImgRes) {
        this.bottomImgRes = bottomImgRes;
    }
}
