/*
 * Describes one image on the device and can be handed between components either as a Parcelable or
 * through Java serialization.
 */
package com.nordevan.lgd.view.picker.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ImageItem implements Parcelable, Serializable {

    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;

    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageItem) {
            ImageItem item = (ImageItem) o;
            // Two items are equal when their paths match ignoring case and their addTime values
            // are identical; this.path must be non-null or the call throws. Any argument that is
            // not an ImageItem, null included, falls back to identity comparison.
            return this.path.equalsIgnoreCase(item.path) && this.addTime == item.addTime;
        }
        return super.equals(o);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeLong(this.size);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.mimeType);
        dest.writeLong(this.addTime);
    }

    public ImageItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so adding or reordering a
     * field means changing both methods.
     */
    protected ImageItem(Parcel in) {
        this.name = in.readString();
        this.path = in.readString();
        this.size = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
        this.mimeType = in.readString();
        this.addTime = in.readLong();
    }

    /**
     * Used by Android to rebuild items, singly or as arrays, from a Parcel.
     */
    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel source) {
            return new ImageItem(source);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
