package com.valletia.professor.me.bean;

import java.util.List;

/**
 * The service log of one order: how often and how long the doctor served, and each entry.
 */
public class OrderServiceBean {

    private int serviceTime;
    /**
     * Total duration as text (the key is spelled so).
     */
    private String serciceDuration;
    private List<OrderServiceLogListBean> orderServiceLogList;

    public int getServiceTime() {
        return serviceTime;
    }

    public String getSerciceDuration() {
        return serciceDuration;
    }

    public List<OrderServiceLogListBean> getOrderServiceLogList() {
        return orderServiceLogList;
    }

    public static class OrderServiceLogListBean {
        /**
         * Epoch milliseconds.
         */
        private long createDate;
        private String remark;

        public long getCreateDate() {
            return createDate;
        }

        public String getRemark() {
            return remark;
        }
    }
}
