/*
 * Holds three date strings (week day, day and full date) for a calendar entry and makes them
 * passable between Android components as a Parcelable. writeToParcel and the protected Parcel
 * constructor move the same three fields in the same order, and CREATOR rebuilds instances through
 * that constructor.
 */
package com.nordevan.lgd.biz.calendar.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DateItem implements Parcelable{
    private String weekDay ;
    private String day ;
    private String fullDate;

    public DateItem() {
    }

    public DateItem(String weekDay, String day, String fullDate) {
        this.weekDay = weekDay;
        this.day = day;
        this.fullDate = fullDate;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getFullDate() {
        return fullDate;
    }

    public void setFullDate(String fullDate) {
        this.fullDate = fullDate;
    }

    @Override
    public String toString() {
        // Only the full date appears when the object is turned into text; the other two fields are
        // ignored.
        return fullDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in DateItem(Parcel); reordering or adding a
        // field on only one side would shift values into the wrong fields when unparceled.
        dest.writeString(this.weekDay);
        dest.writeString(this.day);
        dest.writeString(this.fullDate);
    }

    protected DateItem(Parcel in) {
        this.weekDay = in.readString();
        this.day = in.readString();
        this.fullDate = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to unparcel DateItem; newArray supplies
     * correctly typed arrays.
     */
    public static final Parcelable.Creator<DateItem> CREATOR = new Parcelable.Creator<DateItem>() {
        @Override
        public DateItem createFromParcel(Parcel source) {
            return new DateItem(source);
        }

        @Override
        public DateItem[] newArray(int size) {
            return new DateItem[size];
        }
    };
}
