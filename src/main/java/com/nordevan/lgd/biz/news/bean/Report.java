/*
 * Carries one category entry: ids, a name, image URLs, an introduction and a list of
 * Subcategories. It implements Android's Parcelable so it can travel in Intents and Bundles, which
 * means writeToParcel and the Parcel constructor must handle the fields in one shared order.
 */
package com.nordevan.lgd.biz.news.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Report implements Parcelable {
    private String img_url;
    private String dark_img_url;
    private String icon_url;
    private String introduction;

    private String category_id;
    private String type;
    private String name;
    private List<Subcategories> subcategories;

    /**
     * Reads category_id, type, name, img_url, dark_img_url, icon_url, introduction and then
     * subcategories. writeToParcel follows this sequence, not the order the fields are declared
     * in, and any new field must be added at the same position in both methods.
     */
    public Report(Parcel in) {
        category_id = in.readString();
        type = in.readString();
        name = in.readString();
        img_url = in.readString();
        dark_img_url = in.readString();
        icon_url = in.readString();
        introduction = in.readString();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        subcategories = in.createTypedArrayList(Subcategories.CREATOR);
    }

    /**
     * Android finds this static field by its name when rebuilding Reports. newArray returns an
     * array of nulls.
     */
    public static final Creator<Report> CREATOR = new Creator<Report>() {
        @Override
        public Report createFromParcel(Parcel in) {
            return new Report(in);
        }

        @Override
        public Report[] newArray(int size) {
            return new Report[size];
        }
    };

    public List<Subcategories> getSubcategories() {
        return subcategories;
    }

    public void setSubcategories(List<Subcategories> subcategories) {
        this.subcategories = subcategories;
    }

    /**
     * Leaves every field null, including subcategories.
     */
    public Report() {
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getDark_img_url() {
        return dark_img_url;
    }

    public void setDark_img_url(String dark_img_url) {
        this.dark_img_url = dark_img_url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category_id);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(img_url);
        dest.writeString(dark_img_url);
        dest.writeString(icon_url);
        dest.writeString(introduction);
        // Subcategories must itself be Parcelable. Its CREATOR reads each element back in the
        // constructor above.
        dest.writeTypedList(subcategories);
    }
}
