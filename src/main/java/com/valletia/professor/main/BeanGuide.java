/*
 * Data for one guide page, Serializable: a top image resource id and a title set by the
 * constructor, plus a bottom image id that stays 0 until its setter is called.
 */
package com.valletia.professor.main;

import java.io.Serializable;

public class BeanGuide implements Serializable {

    private int topImgRes;
    private int bottomImgRes;
    private String title;

    public BeanGuide(int topImgRes, String title) {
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
