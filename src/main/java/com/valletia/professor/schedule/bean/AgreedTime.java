/*
 * Holds one agreed-time slot behind getters and setters: its day, week and time strings, ids,
 * counts, a status and an is-order flag. It is Parcelable, so it can travel in a Parcel or Bundle.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.valletia.professor.schedule.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AgreedTime implements Parcelable {

    private String agreedTime;
    private String day;
    private int doctorAgreedTimeId;
    private boolean isOrder;
    private int lookCount;
    private int orderItemType;
    private String spareParams;
    private String time;
    private String week;
    private int agreeStatus;

    public String getAgreedTime() {
        return agreedTime;
    }

    public void setAgreedTime(String agreedTime) {
        this.agreedTime = agreedTime;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }



    public int getDoctorAgreedTimeId() {
        return doctorAgreedTimeId;
    }

    public void setDoctorAgreedTimeId(int doctorAgreedTimeId) {
        this.doctorAgreedTimeId = doctorAgreedTimeId;
    }

    public int getLookCount() {
        return lookCount;
    }

    public void setLookCount(int lookCount) {
        this.lookCount = lookCount;
    }

    public int getOrderItemType() {
        return orderItemType;
    }

    public void setOrderItemType(int orderItemType) {
        this.orderItemType = orderItemType;
    }

    public String getSpareParams() {
        return spareParams;
    }

    public void setSpareParams(String spareParams) {
        this.spareParams = spareParams;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }


    public int getAgreeStatus() {
        return agreeStatus;
    }

    public void setAgreeStatus(int agreeStatus) {
        this.agreeStatus = agreeStatus;
    }

    public boolean isIsOrder() {
        return isOrder;
    }

    public void setIsOrder(boolean isOrder) {
        this.isOrder = isOrder;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the reads in AgreedTime(Parcel): inserting a string after day on
        // one side only would make the reader take it as doctorAgreedTimeId and shift every later
        // field.
        dest.writeString(this.agreedTime);
        dest.writeString(this.day);
        dest.writeInt(this.doctorAgreedTimeId);
        // The flag is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isOrder ? (byte) 1 : (byte) 0);
        dest.writeInt(this.lookCount);
        dest.writeInt(this.orderItemType);
        dest.writeString(this.spareParams);
        dest.writeString(this.time);
        dest.writeString(this.week);
        dest.writeInt(this.agreeStatus);
    }

    /**
     * Leaves strings null, ints 0 and isOrder false until setters run.
     */
    public AgreedTime() {
    }

    protected AgreedTime(Parcel in) {
        this.agreedTime = in.readString();
        this.day = in.readString();
        this.doctorAgreedTimeId = in.readInt();
        // Any non-zero byte reads back as true.
        this.isOrder = in.readByte() != 0;
        this.lookCount = in.readInt();
        this.orderItemType = in.readInt();
        this.spareParams = in.readString();
        this.time = in.readString();
        this.week = in.readString();
        this.agreeStatus = in.readInt();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild AgreedTime objects and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<AgreedTime> CREATOR = new Parcelable.Creator<AgreedTime>() {
        @Override
        public AgreedTime createFromParcel(Parcel source) {
            return new AgreedTime(source);
        }

        @Override
        public AgreedTime[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new AgreedTime[size];
        }
    };
}
