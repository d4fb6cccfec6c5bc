/*
 * Holds a sub-tab's id and name, both Strings, and passes them through a Parcel. It has getters
 * only, and the only constructor is the protected Parcel one, so outside a subclass new objects
 * come only through CREATOR.
 */
package com.nordevan.lgd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A sub-tab of a navigation bar (an audio column): its id and name. */
public class SubNavBar implements Parcelable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    protected SubNavBar(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written first and then the name, the same order in which the Parcel
        // constructor reads them.
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SubNavBar> CREATOR = new Creator<SubNavBar>() {
        @Override
        public SubNavBar createFromParcel(Parcel in) {
            return new SubNavBar(in);
        }

        @Override
        public SubNavBar[] newArray(int size) {
            return new SubNavBar[size];
        }
    };
}
