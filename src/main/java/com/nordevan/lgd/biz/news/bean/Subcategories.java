/*
 * Keeps one report-column tab and travels inside a Parcel. writeToParcel writes title, intro, type
 * and category_ids, and the Parcel constructor, reached through CREATOR, reads them back in that
 * order.
 */
package com.nordevan.lgd.biz.news.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;
import java.util.ArrayList;

/**
 * A tab of a report column: its title, introduction, type and categories. Parcelable, as Report carries it.
 */
public class Subcategories implements Parcelable {
    private String title;
    private String intro;
    private String type;
    private List<String> category_ids;

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getType() {
        return type;
    }

    public List<String> getCategory_ids() {
        return category_ids;
    }

    public Subcategories() {
    }

    /**
     * The read order must match writeToParcel exactly. Swapping two readString calls would
     * silently swap the title, intro or type values.
     */
    protected Subcategories(Parcel in) {
        title = in.readString();
        intro = in.readString();
        type = in.readString();
        // A null list written by writeStringList comes back as null, so getCategory_ids may return
        // null.
        category_ids = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(intro);
        dest.writeString(type);
        dest.writeStringList(category_ids);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Subcategories> CREATOR = new Creator<Subcategories>() {
        @Override
        public Subcategories createFromParcel(Parcel in) {
            return new Subcategories(in);
        }

        @Override
        public Subcategories[] newArray(int size) {
            return new Subcategories[size];
        }
    };
}
