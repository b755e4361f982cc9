/*
 * Carries the doctor home payload: video and phone service flags, an online flag, an appointment
 * order count, two prices, a banner list, and two order lists, one for advance orders and one for
 * immediate ones. Every getter returns the stored value as is, so the lists can be null and
 * callers must check before iterating.
 */
package com.valletia.professor.schedule.bean;

import java.util.List;

public class HomeBean {

    private boolean isVideoServer;
    private boolean isTelServer;
    private boolean isOnline;
    private int appointmentOrderNum;
    /**
     * price and telPrice are primitive ints, so an absent value reads as 0 rather than null.
     */
    private int price;
    private int telPrice;
    /**
     * Unlike the Resp classes' list getters, these return null when unset rather than an empty
     * list.
     */
    private List<BannerBean> bannerList;
    private List<OrderBean> doctorAdvanceOrderList;
    private List<OrderBean> doctorImmediatelyOrderList;

    public int getTelPrice() {
        return telPrice;
    }

    public void setTelPrice(int telPrice) {
        this.telPrice = telPrice;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public boolean isVideoServer() {
        return isVideoServer;
    }

    public void setVideoServer(boolean videoServer) {
        isVideoServer = videoServer;
    }

    public boolean isTelServer() {
        return isTelServer;
    }

    public void setTelServer(boolean telServer) {
        isTelServer = telServer;
    }

    public boolean isIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public int getAppointmentOrderNum() {
        return appointmentOrderNum;
    }

    public void setAppointmentOrderNum(int appointmentOrderNum) {
        this.appointmentOrderNum = appointmentOrderNum;
    }

    public List<BannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<OrderBean> getDoctorImmediatelyOrderList() {
        return doctorImmediatelyOrderList;
    }

    public void setDoctorImmediatelyOrderList(List<OrderBean> doctorImmediatelyOrderList) {
        this.doctorImmediatelyOrderList = doctorImmediatelyOrderList;
    }

    public List<OrderBean> getDoctorAdvanceOrderList() {
        return doctorAdvanceOrderList;
    }

    public void setDoctorAdvanceOrderList(List<OrderBean> doctorAdvanceOrderList) {
        this.doctorAdvanceOrderList = doctorAdvanceOrderList;
    }



    /**
     * Static nested holder with only an order and a state int; it needs no HomeBean instance and
     * is separate from the BannerBean type used by bannerList.
     */
    public static class BannerListBean {
        private int bannerOrder;
        private int bannerState;

        public int getBannerOrder() {
            return bannerOrder;
        }

        public void setBannerOrder(int bannerOrder) {
            this.bannerOrder = bannerOrder;
        }

        public int getBannerState() {
            return bannerState;
        }

        public void setBannerState(int bannerState) {
            this.bannerState = bannerState;
        }
    }

}
