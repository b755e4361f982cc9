/*
 * Holds three appointment counts and a list of DoctorAgreedTime entries, and makes them Parcelable
 * so MyAppointment can carry them. writeToParcel and the Parcel constructor work as a pair. Both
 * must handle the four fields in the same order, because a Parcel is read by position and has no
 * field names.
 */
package com.valletia.professor.working.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MyAppointmentDto implements Parcelable {

    /**
     * The counts are boxed Integers, so each can be null, unlike primitive ints, which would
     * default to 0.
     */
    private Integer allAppointmentCount;
    private Integer haveAppointmentCount;
    private Integer toAppointmentCount;
    private List<DoctorAgreedTime> doctorAgreedTimeList;

    public Integer getAllAppointmentCount() {
        return allAppointmentCount;
    }

    public void setAllAppointmentCount(Integer allAppointmentCount) {
        this.allAppointmentCount = allAppointmentCount;
    }

    public Integer getHaveAppointmentCount() {
        return haveAppointmentCount;
    }

    public void setHaveAppointmentCount(Integer haveAppointmentCount) {
        this.haveAppointmentCount = haveAppointmentCount;
    }

    public Integer getToAppointmentCount() {
        return toAppointmentCount;
    }

    public void setToAppointmentCount(Integer toAppointmentCount) {
        this.toAppointmentCount = toAppointmentCount;
    }

    public List<DoctorAgreedTime> getDoctorAgreedTimeList() {
        return doctorAgreedTimeList;
    }

    public void setDoctorAgreedTimeList(List<DoctorAgreedTime> doctorAgreedTimeList) {
        this.doctorAgreedTimeList = doctorAgreedTimeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag before each value, which lets a null Integer come back as
        // null through readValue.
        dest.writeValue(this.allAppointmentCount);
        dest.writeValue(this.haveAppointmentCount);
        dest.writeValue(this.toAppointmentCount);
        // The elements go through writeList, so each element must be of a type that
        // Parcel.writeValue can write.
        dest.writeList(this.doctorAgreedTimeList);
    }

    public MyAppointmentDto() {
    }

    protected MyAppointmentDto(Parcel in) {
        this.allAppointmentCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.haveAppointmentCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.toAppointmentCount = (Integer) in.readValue(Integer.class.getClassLoader());
        // A fresh list is always created before readList fills it, so after unparceling the list
        // field is never null, even when nothing is read into it.
        this.doctorAgreedTimeList = new ArrayList<DoctorAgreedTime>();
        in.readList(this.doctorAgreedTimeList, DoctorAgreedTime.class.getClassLoader());
    }

    public static final Parcelable.Creator<MyAppointmentDto> CREATOR = new Parcelable.Creator<MyAppointmentDto>() {
        @Override
        public MyAppointmentDto createFromParcel(Parcel source) {
            return new MyAppointmentDto(source);
        }

        @Override
        public MyAppointmentDto[] newArray(int size) {
            return new MyAppointmentDto[size];
        }
    };
}
