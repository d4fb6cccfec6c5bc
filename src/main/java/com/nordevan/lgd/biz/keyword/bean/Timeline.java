/*
 * Timeline holds one entry as two strings, a time and a description, and can travel inside a
 * Parcel. Both strings are written and read in the same order, time then desc, and either may be
 * null.
 */
package com.nordevan.lgd.biz.keyword.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Timeline implements Parcelable {

    private String time;
    private String desc;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.time);
        dest.writeString(this.desc);
    }

    public Timeline() {
    }

    /**
     * Must read in the order writeToParcel wrote; swapping these lines would put the description
     * into time.
     */
    protected Timeline(Parcel in) {
        this.time = in.readString();
        this.desc = in.readString();
    }

    public static final Parcelable.Creator<Timeline> CREATOR = new Parcelable.Creator<Timeline>() {
        @Override
        public Timeline createFromParcel(Parcel source) {
            return new Timeline(source);
        }

        @Override
        public Timeline[] newArray(int size) {
            return new Timeline[size];
        }
    };
}
