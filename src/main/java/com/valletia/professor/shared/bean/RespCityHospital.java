/*
 * Response on top of NewBaseResp that holds a list of CityHospitals and a total count and can
 * travel in a Parcel. writeToParcel and the Parcel constructor form a pair: writeList writes the
 * list and readArrayList reads it back. Android calls CREATOR to rebuild instances from a Parcel.
 */
package com.valletia.professor.shared.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.valletia.common.bean.NewBaseResp;

import java.util.ArrayList;

public class RespCityHospital extends NewBaseResp implements Parcelable {
    public static final Parcelable.Creator<RespCityHospital> CREATOR = new Parcelable.Creator<RespCityHospital>() {
        @Override
        public RespCityHospital createFromParcel(Parcel source) {
            return new RespCityHospital(source);
        }

        @Override
        public RespCityHospital[] newArray(int size) {
            return new RespCityHospital[size];
        }
    };
    private ArrayList<CityHospitals> hospitalDtoList;
    private int totalCount;

    public RespCityHospital() {
    }

    /**
     * Uses the CityHospitals class loader so the elements written by writeList can be found and
     * re-created when read back.
     */
    protected RespCityHospital(Parcel in) {
        // read back the list the same way writeToParcel wrote it
        this.hospitalDtoList = in.readArrayList(CityHospitals.class.getClassLoader());
    }

    public int getTotalCount() {
        return totalCount;
    }

    public ArrayList<CityHospitals> getHospitalDtoList() {
        return hospitalDtoList;
    }

    public void setHospitalDtoList(ArrayList<CityHospitals> hospitalDtoList) {
        this.hospitalDtoList = hospitalDtoList;
    }

    /**
     * 0 tells Android the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.hospitalDtoList);
    }
}
