/*
 * Holds a response with an int status, the statusZH text, a success flag and a nested
 * AppDoctorHomeBean with counts, prices, service flags and an orderSns string. Unlike
 * DoctorHomeBean, it extends no base response class and declares its own status fields. The nested
 * bean mixes primitive and boxed types, so some values default to 0 or false while others stay
 * null when unset.
 */
package com.valletia.professor.schedule.bean;

public class RespHomeNum {

    /**
     * status and success are separate fields with no link between them in this class, so each must
     * be set on its own.
     */
    private int status;
    private String statusZH;
    private AppDoctorHomeBean appDoctorHome;
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getStatusZH() {
        return statusZH;
    }

    public void setStatusZH(String statusZH) {
        this.statusZH = statusZH;
    }

    /**
     * Returns null until setAppDoctorHome runs, so callers that dereference it must check first.
     */
    public AppDoctorHomeBean getAppDoctorHome() {
        return appDoctorHome;
    }

    public void setAppDoctorHome(AppDoctorHomeBean appDoctorHome) {
        this.appDoctorHome = appDoctorHome;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class AppDoctorHomeBean {
        private int immediatelyServiceOrderNum;
        private int appointmentOrderNum;
        /**
         * price and telPrice are boxed Integer, so they can be null; assigning a null getPrice()
         * to an int throws NullPointerException during unboxing.
         */
        private Integer price;
        private Integer telPrice;
        private int waitVideoOrderNum;
        /**
         * Primitive flags and counts default to false and 0 when never set.
         */
        private boolean isOnline;
        private int onlineOrderNum;
        private int lockedOrderNum;
        /**
         * orderSns is one String, not a list; any separation of several order numbers inside it is
         * not handled here.
         */
        private String orderSns;
        /**
         * Boxed Boolean service flags can be null; testing getVideoServer() directly in an if
         * throws NullPointerException when it is.
         */
        private Boolean isVideoServer;
        private Boolean isTelServer;

        public Integer getPrice() {
            return price;
        }

        public void setPrice(Integer price) {
            this.price = price;
        }

        public Integer getTelPrice() {
            return telPrice;
        }

        public void setTelPrice(Integer telPrice) {
            this.telPrice = telPrice;
        }

        public Boolean getVideoServer() {
            return isVideoServer;
        }

        public void setVideoServer(Boolean videoServer) {
            isVideoServer = videoServer;
        }

        public Boolean getTelServer() {
            return isTelServer;
        }

        public void setTelServer(Boolean telServer) {
            isTelServer = telServer;
        }

        public int getImmediatelyServiceOrderNum() {
            return immediatelyServiceOrderNum;
        }

        public void setImmediatelyServiceOrderNum(int immediatelyServiceOrderNum) {
            this.immediatelyServiceOrderNum = immediatelyServiceOrderNum;
        }

        public int getAppointmentOrderNum() {
            return appointmentOrderNum;
        }

        public void setAppointmentOrderNum(int appointmentOrderNum) {
            this.appointmentOrderNum = appointmentOrderNum;
        }

        public int getWaitVideoOrderNum() {
            return waitVideoOrderNum;
        }

        public void setWaitVideoOrderNum(int waitVideoOrderNum) {
            this.waitVideoOrderNum = waitVideoOrderNum;
        }

        public boolean isIsOnline() {
            return isOnline;
        }

        public void setIsOnline(boolean isOnline) {
            this.isOnline = isOnline;
        }

        public int getOnlineOrderNum() {
            return onlineOrderNum;
        }

        public void setOnlineOrderNum(int onlineOrderNum) {
            this.onlineOrderNum = onlineOrderNum;
        }

        public int getLockedOrderNum() {
            return lockedOrderNum;
        }

        public void setLockedOrderNum(int lockedOrderNum) {
            this.lockedOrderNum = lockedOrderNum;
        }

        public String getOrderSns() {
            return orderSns;
        }

        public void setOrderSns(String orderSns) {
            this.orderSns = orderSns;
        }


    }
}
