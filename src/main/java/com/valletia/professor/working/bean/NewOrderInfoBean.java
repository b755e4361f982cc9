package com.valletia.professor.working.bean;

import com.valletia.professor.schedule.bean.OrderBean;

import java.util.List;

/**
 * A page of get_order_list: the orders and the total count.
 */
public class NewOrderInfoBean {

    private int totalCount;
    private List<AppOrderDoctorListBean> appOrderDoctorList;

    public int getTotalCount() {
        return totalCount;
    }

    public List<AppOrderDoctorListBean> getAppOrderDoctorList() {
        return appOrderDoctorList;
    }

    /**
     * An order of the page; it is an OrderBean, so the call screens take it as their "bean".
     */
    public static class AppOrderDoctorListBean extends OrderBean {
    }
}
