/*
 * Describes one certificate picture: its source and thumbnail links, an integer type and two
 * flags. It travels inside DoctorDetailBean and in intents as a Parcelable. The two string getters
 * turn null or empty into "", whereas toString prints the raw fields, so a missing link shows as
 * null there.
 */
package com.valletia.professor.me.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 图片实体类
 */
public class JobImage implements Parcelable {
    private String source;
    private String thumbnail;
    private int type;
    /**
     * Both flags default to false and are parceled as single bytes, 1 or 0.
     */
    private boolean isHttpLoad = false;
    private boolean isNeedDelete = false;

    public JobImage() {
    }

    protected JobImage(Parcel in) {
        // Reads source, thumbnail, type, isHttpLoad and isNeedDelete in the order writeToParcel
        // writes them; a new field must go in at the same position in both methods.
        source = in.readString();
        thumbnail = in.readString();
        type = in.readInt();
        isHttpLoad = in.readByte() != 0;
        isNeedDelete = in.readByte() != 0;
    }

    public String getSource() {
        return TextUtils.isEmpty(source) ? "" : source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getThumbnail() {
        return TextUtils.isEmpty(thumbnail) ? "" : thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getType() {
        // Returned as stored, with no default other than the int's initial 0.
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isHttpLoad() {
        return isHttpLoad;
    }

    public void setIsHttpLoad(boolean isHttpLoad) {
        this.isHttpLoad = isHttpLoad;
    }

    public boolean isNeedDelete() {
        return isNeedDelete;
    }

    public void setIsNeedDelete(boolean isNeedDelete) {
        this.isNeedDelete = isNeedDelete;
    }

    public static final Creator<JobImage> CREATOR = new Creator<JobImage>() {
        @Override
        public JobImage createFromParcel(Parcel in) {
            return new JobImage(in);
        }

        @Override
        public JobImage[] newArray(int size) {
            return new JobImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(source);
        dest.writeString(thumbnail);
        dest.writeInt(type);
        dest.writeByte((byte) (isHttpLoad ? 1 : 0));
        dest.writeByte((byte) (isNeedDelete ? 1 : 0));
    }

    @Override
    public String toString() {
        return "JobImage{" +
                "source='" + source + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", type=" + type +
                ", isHttpLoad=" + isHttpLoad +
                ", isNeedDelete=" + isNeedDelete +
                '}';
    }
}
