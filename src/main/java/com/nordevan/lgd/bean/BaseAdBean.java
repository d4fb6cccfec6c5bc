/*
 * Carries an ad's two picture paths between components through a Parcel. The Parcel constructor
 * and writeToParcel must handle the same fields in the same order.
 */
package com.nordevan.lgd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** An ad of the app's ad list: the paths of its 4:3 and 16:9 pictures. */
public class BaseAdBean implements Parcelable {

    private String size43;
    private String size169;

    public String getSize43() {
        return size43;
    }

    public String getSize169() {
        return size169;
    }

    /**
     * This protected constructor is the only one declared, so outside a subclass new objects come
     * only through CREATOR.
     */
    protected BaseAdBean(Parcel in) {
        size43 = in.readString();
        size169 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(size43);
        dest.writeString(size169);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the contents include no file descriptors.
        return 0;
    }

    public static final Creator<BaseAdBean> CREATOR = new Creator<BaseAdBean>() {
        @Override
        public BaseAdBean createFromParcel(Parcel in) {
            return new BaseAdBean(in);
        }

        @Override
        public BaseAdBean[] newArray(int size) {
            return new BaseAdBean[size];
        }
    };
}
