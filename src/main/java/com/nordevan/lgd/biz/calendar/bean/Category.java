/*
 * Holds a market filter's code and name and moves them through a Parcel, writing the code first
 * and then the name, and reading them back in the same order. The public no-argument constructor
 * lets a filter be created empty and filled in through the setters.
 */
package com.nordevan.lgd.biz.calendar.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A calendar market filter: its code (sent as the category parameter) and its shown name.
 */
public class Category implements Parcelable {

    private String code;
    private String name;

    /**
     * Declared because the protected Parcel constructor removes Java's implicit no-argument
     * constructor.
     */
    public Category() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
    }

    protected Category(Parcel in) {
        code = in.readString();
        name = in.readString();
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
