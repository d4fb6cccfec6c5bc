/*
 * Holds one page of comments: a total count and a list of CommentItem, on top of whatever Status
 * carries. Parcelling writes the int total and then the typed list, and the Parcel constructor
 * reads them in that order, rebuilding each item through CommentItem.CREATOR.
 */
package com.nordevan.lgd.biz.news.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordevan.lgd.biz.bean.Status;

import java.util.List;

public class CommentData extends Status implements Parcelable
{

    /**
     * Kept apart from items, so it can be larger than items.size() when only part of the comments
     * is loaded.
     */
    private int total;
    private List<CommentItem> items;

    public int getTotal()
    {
        return total;
    }

    public void setTotal(int total)
    {
        this.total = total;
    }

    public List<CommentItem> getItems()
    {
        return items;
    }

    public void setItems(List<CommentItem> items)
    {
        this.items = items;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.total);
        // writeTypedList writes the list size followed by each item's own writeToParcel output; a
        // null list is written as a -1 size marker and comes back as null.
        dest.writeTypedList(items);
    }

    public CommentData()
    {
    }

    protected CommentData(Parcel in)
    {
        this.total = in.readInt();
        // Must follow the int read so the positions line up with writeToParcel;
        // CommentItem.CREATOR rebuilds every element.
        this.items = in.createTypedArrayList(CommentItem.CREATOR);
    }

    public static final Parcelable.Creator<CommentData> CREATOR = new Parcelable.Creator<CommentData>()
    {
        @Override
        public CommentData createFromParcel(Parcel source)
        {
            return new CommentData(source);
        }

        @Override
        public CommentData[] newArray(int size)
        {
            return new CommentData[size];
        }
    };
}
