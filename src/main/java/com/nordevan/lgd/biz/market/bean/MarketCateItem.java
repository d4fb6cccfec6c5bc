/*
 * Groups MarketDetailItem entries under one category string and carries them between Android
 * components as a Parcelable. It writes cate and then the typed list, and reads them back in that
 * order, rebuilding each element through MarketDetailItem.CREATOR.
 */
package com.nordevan.lgd.biz.market.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc    行情列表二级分类item
 */

public class MarketCateItem implements Parcelable {
    private String cate;
    protected List<MarketDetailItem> subItems;

    /**
     * Creates the list on first use, so items can be added to an instance made with the no-arg
     * constructor or after setSubItems(null).
     */
    public void addSubItem(MarketDetailItem subItem) {
        if (subItems == null) {
            subItems = new ArrayList<>();
        }
        subItems.add(subItem);
    }

    public List<MarketDetailItem> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<MarketDetailItem> subItems) {
        this.subItems = subItems;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cate);
        // A null list is written as a null marker, so the reading constructor gets subItems back
        // as null rather than as an empty list.
        dest.writeTypedList(this.subItems);
    }

    public MarketCateItem() {
    }

    protected MarketCateItem(Parcel in) {
        this.cate = in.readString();
        this.subItems = in.createTypedArrayList(MarketDetailItem.CREATOR);
    }

    public static final Creator<MarketCateItem> CREATOR = new Creator<MarketCateItem>() {
        @Override
        public MarketCateItem createFromParcel(Parcel source) {
            return new MarketCateItem(source);
        }

        @Override
        public MarketCateItem[] newArray(int size) {
            return new MarketCateItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
