package com.valletia.common.bean;

/**
 * What a patient's video call carries in its extension (JSON): the patient and the order.
 */
public class ProfessorEntity {

    private String name;
    /**
     * "0" 男, other 女.
     */
    private String sex;
    private String age;
    /**
     * Province and city separated by a space.
     */
    private String city;
    private String workPhoto;
    private String orderSn;
    private String orderId;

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

    public String getWorkPhoto() {
        return workPhoto;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getOrderId() {
        return orderId;
    }
}
