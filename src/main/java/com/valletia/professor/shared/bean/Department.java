/*
 * A department node for the department picker, read from JSON and passed between screens as a
 * Parcelable. Each parent writes its id, its name and then its child departments, which are
 * created again through the same CREATOR recursively.
 */
package com.valletia.professor.shared.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A department: a parent with its child departments, or a child.
 */
public class Department implements Parcelable {
    public static final Parcelable.Creator<Department> CREATOR = new Parcelable.Creator<Department>() {
        @Override
        public Department createFromParcel(Parcel source) {
            return new Department(source);
        }

        @Override
        public Department[] newArray(int size) {
            return new Department[size];
        }
    };

    private Long departmentId;
    private String name;
    private List<Department> child;

    public Department() {
    }

    protected Department(Parcel in) {
        // Reads back in writeToParcel's order: department id, name, children.
        departmentId = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        // A department written with null children comes back with an empty list, not null.
        child = in.createTypedArrayList(CREATOR);
    }

    public Long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Long departmentId) {
        this.departmentId = departmentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Department> getChild() {
        return child;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue allows a null department id and restores it as null.
        dest.writeValue(departmentId);
        dest.writeString(name);
        // A null child list is written as empty so that createTypedArrayList on the read side has
        // a list to read.
        dest.writeTypedList(child == null ? new ArrayList<Department>() : child);
    }
}
