/*
 * Holds the case details of one order: order number and date, a nested MedicalRecord with the
 * patient fields and a list of MedicalRecordImage entries, each with a thumbnail and a full
 * picture. The nested classes are static, so a parser can create them without an enclosing
 * OrderInfoBean instance.
 */
package com.valletia.professor.me.bean;

import java.util.List;

/**
 * The answer of expert/order/getMedicalRecord: the order's number and date, the patient's case and
 * its images.
 */
public class OrderInfoBean {

    private String orderSn;
    private String orderDate;
    private MedicalRecord medicalRecord;
    /**
     * Null when the answer has no image list; an empty answer list gives an empty list.
     */
    private List<MedicalRecordImage> medicalRecordImage;

    public String getOrderSn() {
        return orderSn;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public MedicalRecord getMedicalRecord() {
        return medicalRecord;
    }

    public List<MedicalRecordImage> getMedicalRecordImage() {
        return medicalRecordImage;
    }

    /**
     * Patient fields as text; any field whose key is missing stays null.
     */
    public static class MedicalRecord {
        private String name;
        private String sex;
        /**
         * Null when the order has no case yet; the screens then show nothing.
         */
        private String age;
        private String city;
        private String relationShip;
        private String descript;

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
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
    }

    /**
     * A thumbnail address and the full-size source for one case image.
     */
    public static class MedicalRecordImage {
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
