/*
 * Keeps an analyst's profile and moves it between screens through a Parcel. writeToParcel flattens
 * the five fields, and the Parcel constructor, reached via CREATOR, rebuilds them in the same
 * order. Fields have getters only, so values come from that constructor or stay at the defaults
 * left by the no-argument one.
 */
package com.nordevan.lgd.biz.news.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An analyst of the strategy channel: name, title, avatar, introduction and the category of their videos.
 * Handed to the analyst's screen as the parcelable "bean" extra.
 */
public class AnalystBean implements Parcelable {
    private String name;
    private String title;
    private String avatar;
    private String introduction;
    private int category_id;

    /**
     * Leaves every String field null and category_id 0.
     */
    public AnalystBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: name, title, avatar, introduction,
     * category_id. A new field has to go in at the same place in both methods.
     */
    protected AnalystBean(Parcel in) {
        name = in.readString();
        title = in.readString();
        avatar = in.readString();
        introduction = in.readString();
        category_id = in.readInt();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild the bean from a Parcel;
     * newArray makes arrays of it.
     */
    public static final Creator<AnalystBean> CREATOR = new Creator<AnalystBean>() {
        @Override
        public AnalystBean createFromParcel(Parcel in) {
            return new AnalystBean(in);
        }

        @Override
        public AnalystBean[] newArray(int size) {
            return new AnalystBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(avatar);
        dest.writeString(introduction);
        dest.writeInt(category_id);
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getCategory_id() {
        return category_id;
    }
}
