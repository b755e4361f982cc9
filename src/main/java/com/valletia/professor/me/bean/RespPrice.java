/*
 * Wraps a list of price entries, each tying a per-use price to a service type and a doctor title.
 * The list itself may be null when nothing sets it. The nested entries hold plain ints that stay 0
 * when unset.
 */
package com.valletia.professor.me.bean;

import com.valletia.common.bean.NewBaseResp;

import java.util.List;

/**
 * Answer of common/api/getServerPrices. msg comes from BaseResp (Gson refuses a field declared twice).
 */
public class RespPrice extends NewBaseResp {

    private List<PriceDictionarysBean> priceDictionarys;

    public List<PriceDictionarysBean> getPriceDictionarys() {
        return priceDictionarys;
    }

    public void setPriceDictionarys(List<PriceDictionarysBean> priceDictionarys) {
        this.priceDictionarys = priceDictionarys;
    }

    public static class PriceDictionarysBean {

        private int id;
        /**
         * Typed as Object, so it takes whatever value type the response supplies; callers must
         * check the runtime type before using it as a number.
         */
        private Object startPrice;
        private int perPrice;
        private int type;
        /**
         * An int, whereas DoctorDetailBean carries the title id as a String, so matching the two
         * needs a conversion.
         */
        private int doctorTitle;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Object getStartPrice() {
            return startPrice;
        }

        public void setStartPrice(Object startPrice) {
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

        public int getDoctorTitle() {
            return doctorTitle;
        }

        public void setDoctorTitle(int doctorTitle) {
            this.doctorTitle = doctorTitle;
        }
    }
}
