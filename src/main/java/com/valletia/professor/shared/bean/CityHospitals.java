/*
 * A hospital entry that is passed between screens as a Parcelable, holding an id and a name. Its
 * id can be null, and getIdString then gives "".
 */
package com.valletia.professor.shared.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A hospital of the hospital picker.
 */
public class CityHospitals implements Parcelable {
    public static final Parcelable.Creator<CityHospitals> CREATOR = new Parcelable.Creator<CityHospitals>() {
        @Override
        public CityHospitals createFromParcel(Parcel source) {
            return new CityHospitals(source);
        }

        @Override
        public CityHospitals[] newArray(int size) {
            return new CityHospitals[size];
        }
    };

    private Long id;
    private String name;

    public CityHospitals() {
    }

    protected CityHospitals(Parcel in) {
        // Same order as writeToParcel: id, then name.
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
    }

    public String getIdString() {
        return id == null ? "" : String.valueOf(id);
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null id as null, so the read side gets null back, not 0.
        dest.writeValue(id);
        dest.writeString(name);
    }
}
