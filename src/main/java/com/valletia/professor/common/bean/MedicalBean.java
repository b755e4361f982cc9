/*
 * Gives the shape of a patient's case record and its pictures as the answers are parsed. Both
 * nested classes are Serializable, so a record can go into an intent extra, and they have getters
 * only, so their fields come from reflection-based parsing such as Gson.
 */
package com.valletia.professor.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A patient's case records; one record is passed to the case page as its "bean" extra.
 */
public class MedicalBean {

    public static class MedicalRecordBeanListBean implements Serializable {
        private String name;
        /**
         * The sex as text; the numeric code is kept apart in gender below.
         */
        private String sex;
        /**
         * 0 男, other 女.
         */
        private int gender;
        private String age;
        private String city;
        private String relationShip;
        private String descript;
        /**
         * Epoch milliseconds.
         */
        private long createDate;
        private List<MedicalRecordImagesBean> medicalRecordImages;

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public int getGender() {
            return gender;
        }

        public String getAge() {
            return age;
        }

        public String getCity() {
            return city;
        }

        public String getRelationShip() {
            return relationShip;
        }

        public String getDescript() {
            return descript;
        }

        /**
         * The value is in milliseconds, so it can go straight into a Date or a date formatter.
         */
        public long getCreateDate() {
            return createDate;
        }

        public List<MedicalRecordImagesBean> getMedicalRecordImages() {
            return medicalRecordImages;
        }
    }

    /**
     * One picture of a record: source is the full picture and thumbnail the small one.
     */
    public static class MedicalRecordImagesBean implements Serializable {
        private String thumbnail;
        private String source;

        public String getThumbnail() {
            return thumbnail;
        }

        public String getSource() {
            return source;
        }
    }
}
