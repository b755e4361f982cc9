/*
 * A node in the location tree that is read from JSON and passed between screens as a Parcelable.
 * Each node writes its id, its name and then its children, which use the same CREATOR recursively.
 */
package com.valletia.professor.shared.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A province, city or area of the location picker, with the places under it.
 */
public class ChooseCity implements Parcelable {
    public static final Parcelable.Creator<ChooseCity> CREATOR = new Parcelable.Creator<ChooseCity>() {
        @Override
        public ChooseCity createFromParcel(Parcel source) {
            return new ChooseCity(source);
        }

        @Override
        public ChooseCity[] newArray(int size) {
            return new ChooseCity[size];
        }
    };

    private Long id;
    private String name;
    private List<ChooseCity> child;

    public ChooseCity() {
    }

    protected ChooseCity(Parcel in) {
        // Must read in the same order writeToParcel writes: id, name, children.
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        // A node written with null children comes back with an empty list, not null.
        child = in.createTypedArrayList(CREATOR);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** The id as the server takes it; "" for the "全国" entry, which has none. */
    public String getIdString() {
        return id == null ? "" : String.valueOf(id);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChooseCity> getChild() {
        return child;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue accepts a null id, which the "全国" entry has.
        dest.writeValue(id);
        dest.writeString(name);
        // A null child list is written as an empty list, so the read side always has a list to
        // create.
        dest.writeTypedList(child == null ? new ArrayList<ChooseCity>() : child);
    }
}
