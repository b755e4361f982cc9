/*
 * Carries a doctor's profile from the detail response and passes it between screens as a
 * Parcelable. Most string getters replace a null or empty value with a default: "" for names and
 * the portrait, "0" for heat, and a fixed price text for orderPrice. titleName, intro, titleId and
 * qrCodeUrl come back raw and may be null. Parceling writes and reads the fields in one fixed
 * sequence. The images list is rebuilt through JobImage's own CREATOR.
 */
package com.valletia.professor.me.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class DoctorDetailBean implements Parcelable {

    private String departmentName;// 科室名称(String)
    private String headPortrait;// 头像(String)
    private String heat;// 热度(String)
    private String hospitalName;// 医院名称(String)
    private ArrayList<JobImage> images;// 图片
    private String realName;// 真实姓名(String)
    private String specialty;// 特长(String)
    private String titleName;// 医生头衔
    private String intro;// 医生简介
    private String orderPrice;// 医生预约金
    private String qrCodeUrl;// 医生二维码
    /**
     * MeFragment hands this string to ServerSetActivity as the titleId extra; it may be null.
     */
    private String titleId;// 医生头衔id
    /**
     * Parceled as one byte, 1 for true and 0 for false.
     */
    private boolean isOnLine;// 是否接诊

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public DoctorDetailBean() {
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public boolean getIsOnLine() {
        return isOnLine;
    }

    public void setIsOnLine(boolean isOnLine) {
        this.isOnLine = isOnLine;
    }

    /**
     * Read order must mirror writeToParcel exactly: departmentName, headPortrait, heat,
     * hospitalName, images, intro, orderPrice, qrCodeUrl, realName, specialty, titleName, titleId,
     * isOnLine.
     * A new field goes in at the same position in both.
     */
    protected DoctorDetailBean(Parcel in) {
        departmentName = in.readString();
        headPortrait = in.readString();
        heat = in.readString();
        hospitalName = in.readString();
        // Each element is rebuilt through JobImage.CREATOR, so JobImage's reader must also match
        // its writer.
        images = in.createTypedArrayList(JobImage.CREATOR);
        intro = in.readString();
        orderPrice = in.readString();
        qrCodeUrl = in.readString();
        realName = in.readString();
        specialty = in.readString();
        titleName = in.readString();
        titleId = in.readString();
        isOnLine = in.readByte() != 0;
    }

    public String getDepartmentName() {
        return TextUtils.isEmpty(departmentName) ? "" : departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getHeadPortrait() {
        return TextUtils.isEmpty(headPortrait) ? "" : headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getHospitalName() {
        return TextUtils.isEmpty(hospitalName) ? "" : hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public ArrayList<JobImage> getImages() {
        // A null list yields a fresh empty list that is not stored, so additions to it are lost; a
        // non-null list is returned as it is, so changes go straight into the bean.
        return images == null ? new ArrayList<JobImage>() : images;
    }

    public void setImages(ArrayList<JobImage> images) {
        this.images = images;
    }

    public String getRealName() {
        return TextUtils.isEmpty(realName) ? "" : realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSpecialty() {
        return TextUtils.isEmpty(specialty) ? "" : specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getHeat() {
        return TextUtils.isEmpty(heat) ? "0" : heat;
    }

    public void setHeat(String heat) {
        this.heat = heat;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getOrderPrice() {
        // The fallback covers both null and "", so callers always get displayable price text.
        return TextUtils.isEmpty(orderPrice) ? "0元/15分钟" : orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    /**
     * Used by Parcel and by intent extras to rebuild the bean; createFromParcel just delegates to
     * the Parcel constructor.
     */
    public static final Creator<DoctorDetailBean> CREATOR = new Creator<DoctorDetailBean>() {
        @Override
        public DoctorDetailBean createFromParcel(Parcel in) {
            return new DoctorDetailBean(in);
        }

        @Override
        public DoctorDetailBean[] newArray(int size) {
            return new DoctorDetailBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(departmentName);
        dest.writeString(headPortrait);
        dest.writeString(heat);
        dest.writeString(hospitalName);
        // writeTypedList writes a length prefix, -1 for a null list, which createTypedArrayList
        // reads back as null, so a null images field stays null after the round trip.
        dest.writeTypedList(images);
        dest.writeString(intro);
        dest.writeString(orderPrice);
        dest.writeString(qrCodeUrl);
        dest.writeString(realName);
        dest.writeString(specialty);
        dest.writeString(titleName);
        dest.writeString(titleId);
        dest.writeByte((byte) (isOnLine ? 1 : 0));
    }
}
