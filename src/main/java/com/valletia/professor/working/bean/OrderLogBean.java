/*
 * Holds an order's log: a status text plus a list of entries, each pairing a creation date string
 * with its own status text.
 */
package com.valletia.professor.working.bean;

import java.util.List;

public class OrderLogBean{

    private String statusZH;
    private List<OrderLogListBean> orderLogList;

    public String getStatusZH() {
        return statusZH;
    }

    public void setStatusZH(String statusZH) {
        this.statusZH = statusZH;
    }

    public List<OrderLogListBean> getOrderLogList() {
        return orderLogList;
    }

    public void setOrderLogList(List<OrderLogListBean> orderLogList) {
        this.orderLogList = orderLogList;
    }

    /**
     * Static nested, so entries can be created without an enclosing OrderLogBean; both fields are
     * plain strings with no parsing or defaulting.
     */
    public static class OrderLogListBean {
        private String createDate;
        private String statusZH;

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getStatusZH() {
            return statusZH;
        }

        public void setStatusZH(String statusZH) {
            this.statusZH = statusZH;
        }
    }
}
