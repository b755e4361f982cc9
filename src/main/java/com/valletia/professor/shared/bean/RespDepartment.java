/*
 * Response on top of NewBaseResp with a list of departments that can be passed through a Parcel.
 * writeTypedList writes the list, and createTypedArrayList reads it back with Department.CREATOR,
 * so Department must itself be Parcelable.
 */
package com.valletia.professor.shared.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.valletia.common.bean.NewBaseResp;

import java.util.List;

public class RespDepartment extends NewBaseResp implements Parcelable {
    public static final Parcelable.Creator<RespDepartment> CREATOR = new Parcelable.Creator<RespDepartment>() {
        @Override
        public RespDepartment createFromParcel(Parcel source) {
            return new RespDepartment(source);
        }

        @Override
        public RespDepartment[] newArray(int size) {
            return new RespDepartment[size];
        }
    };

    private List<Department> appDepartmentSimples;

    public RespDepartment() {
    }

    protected RespDepartment(Parcel in) {
        // writeTypedList writes a null list as -1, and createTypedArrayList reads that back as
        // null, so null survives the round trip.
        appDepartmentSimples = in.createTypedArrayList(Department.CREATOR);
    }

    public List<Department> getAppDepartmentSimples() {
        return appDepartmentSimples;
    }

    public void setAppDepartmentSimples(List<Department> appDepartmentSimples) {
        this.appDepartmentSimples = appDepartmentSimples;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(appDepartmentSimples);
    }
}
