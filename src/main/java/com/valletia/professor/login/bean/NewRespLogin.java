/*
 * Login response that adds the doctor user to the common response fields and can be passed through
 * a Parcel.
 */
package com.valletia.professor.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.valletia.common.bean.NewBaseResp;
import com.valletia.professor.user.User;

/**
 * Function  :登陆返回的bean
 */

public class NewRespLogin extends NewBaseResp implements Parcelable {
    private User
            appDoctor;    //医师对象


    public NewRespLogin() {
    }

    /**
     * Reads back only what writeToParcel writes, the appDoctor object, using User's class loader
     * so it can be recreated.
     */
    protected NewRespLogin(Parcel in) {
        appDoctor = in.readParcelable(User.class.getClassLoader());
    }


    public User getAppDoctor() {
        return appDoctor;
    }

    public void setAppDoctor(User appDoctor) {
        this.appDoctor = appDoctor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(appDoctor, flags);
    }


    /**
     * Used by Android to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<NewRespLogin> CREATOR = new Creator<NewRespLogin>() {
        @Override
        public NewRespLogin createFromParcel(Parcel in) {
            return new NewRespLogin(in);
        }

        @Override
        public NewRespLogin[] newArray(int size) {
            return new NewRespLogin[size];
        }
    };
}
