/*
 * Response bean wrapping one AppMedicalRecord; the field is named appOrders but is exposed as
 * getAppMedicalRecord and setAppMedicalRecord.
 */
package com.valletia.professor.info.bean;

import android.os.Parcel;

import com.valletia.common.bean.BaseResp;

import java.io.Serializable;

public class RespCaseDetail  extends BaseResp implements Serializable {

    private AppMedicalRecord appOrders;

    public AppMedicalRecord getAppMedicalRecord() {
        return appOrders;
    }

    public void setAppMedicalRecord(AppMedicalRecord appOrders) {
        this.appOrders = appOrders;
    }

    public RespCaseDetail() {
    }

    /**
     * Reads the record from the Parcel with readParcelable and the AppMedicalRecord class loader,
     * then casts the result to AppMedicalRecord.
     */
    protected RespCaseDetail(Parcel in) {
        this.appOrders = (AppMedicalRecord) in.readParcelable(AppMedicalRecord.class.getClassLoader());
    }
}
