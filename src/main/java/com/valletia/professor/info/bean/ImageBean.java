package com.valletia.professor.info.bean;

import java.io.Serializable;

/**
 * One image of a case record: its id on the server, the full picture and its thumbnail.
 */
public class ImageBean implements Serializable {

    private String medicalRecordImageId;
    private String source;
    private String thumbnail;

    public String getMedicalRecordImageId() {
        return medicalRecordImageId;
    }

    public String getSource() {
        return source;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
