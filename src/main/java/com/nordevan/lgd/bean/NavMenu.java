/*
 * Keeps a tab's id and name and flattens them into a Parcel, so a list of tabs can travel in an
 * Intent or Bundle. The int is written first and then the string, and they are read back in that
 * same order.
 */
package com.nordevan.lgd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A tab of a page's navigation bar; handed to the tab editor as a parcelable list ("navs"). */
public class NavMenu implements Parcelable {

    private int id;
    private String name;

    /**
     * Declared because adding the Parcel constructor removes Java's implicit no-argument
     * constructor.
     */
    public NavMenu() {
    }

    protected NavMenu(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<NavMenu> CREATOR = new Creator<NavMenu>() {
        @Override
        public NavMenu createFromParcel(Parcel in) {
            return new NavMenu(in);
        }

        @Override
        public NavMenu[] newArray(int size) {
            return new NavMenu[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
        // If these two writes are swapped without swapping the reads in the constructor, each
        // field gets the other's data.
        dest.writeInt(id);
        dest.writeString(name);
    }

}
