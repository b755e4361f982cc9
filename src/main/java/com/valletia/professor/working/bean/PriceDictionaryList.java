/*
 * Extends NewBaseResp, rather than the BaseResp that the other response types here use, and holds
 * a list of dictionary entries, each made of four int fields and nothing else.
 */
package com.valletia.professor.working.bean;

import com.valletia.common.bean.NewBaseResp;

import java.util.List;

/**
 *  医生端价格字典实体类
 */
public class PriceDictionaryList extends NewBaseResp {

    /**
     * The list is returned as stored, so it is null until set, unlike the empty-list fallback in
     * RespDoctorOrderList.
     */
    private List<PriceDictionarylistBean> priceDictionarylist;

    public List<PriceDictionarylistBean> getPriceDictionarylist() {
        return priceDictionarylist;
    }

    public void setPriceDictionarylist(List<PriceDictionarylistBean> priceDictionarylist) {
        this.priceDictionarylist = priceDictionarylist;
    }

    public static class PriceDictionarylistBean {
        /**
         * id : 7
         * startPrice : 3800
         * perPrice : 2
         * type : 0
         */

        private int id;
        /**
         * All four fields are primitive int, so a value that was never set reads as 0 rather than
         * null.
         */
        private int startPrice;
        private int perPrice;
        private int type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getStartPrice() {
            return startPrice;
        }

        public void setStartPrice(int startPrice) {
            this.startPrice = startPrice;
        }

        public int getPerPrice() {
            return perPrice;
        }

        public void setPerPrice(int perPrice) {
            this.perPrice = perPrice;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
