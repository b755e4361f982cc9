/*
 * Wraps a single MyAppointmentDto on top of BaseResp and makes it Parcelable by writing and
 * reading only that DTO.
 */
package com.valletia.professor.working.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.valletia.common.bean.BaseResp;

public class MyAppointment extends BaseResp implements Parcelable {

    private MyAppointmentDto myAppointmentDto;

    public MyAppointmentDto getMyAppointmentDto() {
        return myAppointmentDto;
    }

    public void setMyAppointmentDto(MyAppointmentDto myAppointmentDto) {
        this.myAppointmentDto = myAppointmentDto;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel carries only the DTO, nested as its own Parcelable; the Parcel constructor
        // below must read exactly what is written here.
        dest.writeParcelable(this.myAppointmentDto, flags);
    }

    public MyAppointment() {
    }

    protected MyAppointment(Parcel in) {
        // The DTO's class loader is passed so that its CREATOR can be found when unparceling.
        this.myAppointmentDto = in.readParcelable(MyAppointmentDto.class.getClassLoader());
    }

    public static final Parcelable.Creator<MyAppointment> CREATOR = new Parcelable.Creator<MyAppointment>() {
        @Override
        public MyAppointment createFromParcel(Parcel source) {
            return new MyAppointment(source);
        }

        @Override
        public MyAppointment[] newArray(int size) {
            return new MyAppointment[size];
        }
    };
}
