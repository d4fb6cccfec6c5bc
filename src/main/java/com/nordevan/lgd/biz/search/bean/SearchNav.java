/*
 * Pairs a tab title with the type string it searches, and is Parcelable so a tab can travel in a
 * Bundle or Intent.
 */
package com.nordevan.lgd.biz.search.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A result tab of the search: its title and the type it searches.
 */
public class SearchNav implements Parcelable {
    private String title;
    private String type;

    public SearchNav(String title, String type) {
        this.title = title;
        this.type = type;
    }

    /**
     * Reads title then type, the same order writeToParcel writes them. Changing one order without
     * the other would swap the two values.
     */
    protected SearchNav(Parcel in) {
        title = in.readString();
        type = in.readString();
    }

    public static final Creator<SearchNav> CREATOR = new Creator<SearchNav>() {
        @Override
        public SearchNav createFromParcel(Parcel in) {
            return new SearchNav(in);
        }

        @Override
        public SearchNav[] newArray(int size) {
            return new SearchNav[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel holds only two strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(type);
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
