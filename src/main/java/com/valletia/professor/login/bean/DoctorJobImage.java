/*
 * Holds a certificate image's URL and description, read through getters only.
 */
package com.valletia.professor.login.bean;

/**
 * Function  : 医师执业证明
 */

public class DoctorJobImage {
    private String
            imgURL,     //图片url
            desc;       //图片描述
    public String getImgURL() {
        return imgURL;
    }
    public String getDesc() {
        return desc;
    }

}
