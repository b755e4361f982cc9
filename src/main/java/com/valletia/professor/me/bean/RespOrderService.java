/*
 * Response wrapper whose only payload is an OrderServiceBean under appOrderServiceDetail; the
 * field stays null unless a value is set.
 */
package com.valletia.professor.me.bean;

import com.valletia.common.bean.NewBaseResp;

public class RespOrderService extends NewBaseResp {
    private OrderServiceBean appOrderServiceDetail;

    public OrderServiceBean getAppOrderServiceDetail() {
        return appOrderServiceDetail;
    }

    public void setAppOrderServiceDetail(OrderServiceBean appOrderServiceDetail) {
        this.appOrderServiceDetail = appOrderServiceDetail;
    }
}
