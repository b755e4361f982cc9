/*
 * Response type adding a list of AgreedTime slots to BaseResp's fields, declared Parcelable, with
 * CREATOR building instances through the Parcel constructor.
 */
package com.valletia.professor.schedule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.valletia.common.bean.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class RespAgreedTime extends BaseResp implements Parcelable {

    private List<AgreedTime> appDoctorAgreedTimes;

    public List<AgreedTime> getAppDoctorAgreedTimes() {
        // When null, each call returns a new empty ArrayList, so callers can iterate without a
        // null check, but additions to that list are not kept.
        return appDoctorAgreedTimes==null?new ArrayList<AgreedTime>():appDoctorAgreedTimes;
    }

    public void setAppDoctorAgreedTimes(List<AgreedTime> appDoctorAgreedTimes) {
        this.appDoctorAgreedTimes = appDoctorAgreedTimes;
    }


    @Override
    public int describeContents() {
        // Returns 0 since no file descriptors are involved.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public RespAgreedTime() {
    }

    protected RespAgreedTime(Parcel in) {
    }

    public static final Creator<RespAgreedTime> CREATOR = new Creator<RespAgreedTime>() {
        @Override
        public RespAgreedTime createFromParcel(Parcel source) {
            return new RespAgreedTime(source);
        }

        @Override
        public RespAgreedTime[] newArray(int size) {
            return new RespAgreedTime[size];
        }
    };
}
