package com.valletia.professor.working.bean;

import com.valletia.professor.schedule.bean.OrderBean;

import java.util.List;

/**
 * A page of get_order_list as the history screen reads it.
 */
public class AllOrderBeanNew {

    private List<OrderBean> appOrderDoctorList;

    public List<OrderBean> getAppOrderDoctorList() {
        return appOrderDoctorList;
    }

    /**
     * One order passed as the "user" extra; it is an OrderBean.
     */
    public static class AppOrderDoctorListBean extends OrderBean {
    }
}
