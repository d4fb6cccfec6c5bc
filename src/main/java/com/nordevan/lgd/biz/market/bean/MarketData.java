/*
 * Holds one top-level market category: its name, a list of recommended MarketDetailItem entries
 * and a list of MarketCateItem sub-categories, each of which holds its own detail items. The
 * object and its nested lists pass between components as a Parcelable. Each nested element is
 * rebuilt through its own type's CREATOR, so the whole tree survives the trip.
 */
package com.nordevan.lgd.biz.market.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.List;

/**
 * Desc 行情列表-数据对象
 */
@Keep
public class MarketData implements Parcelable {

    /**
     * 推荐组item
     */
    private List<MarketDetailItem> commends;

    /**
     * 二级分类组item
     */
    private List<MarketCateItem> cates;

    /**
     * 一级分类名称
     */
    private String cateName;


    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public List<MarketDetailItem> getCommends() {
        return commends;
    }

    public void setCommends(List<MarketDetailItem> commends) {
        this.commends = commends;
    }

    public List<MarketCateItem> getCates() {
        return cates;
    }

    public void setCates(List<MarketCateItem> cates) {
        this.cates = cates;
    }


    public MarketData() {
    }

    /**
     * Leaves both lists null. Callers reading commends or cates must allow for null until the
     * setters run.
     */
    public MarketData(String cateName) {
        this.cateName = cateName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads commends, cates and cateName in exactly this order.
        // Changing one side without the other misaligns every field that follows.
        dest.writeTypedList(this.commends);
        dest.writeTypedList(this.cates);
        dest.writeString(this.cateName);
    }

    protected MarketData(Parcel in) {
        this.commends = in.createTypedArrayList(MarketDetailItem.CREATOR);
        this.cates = in.createTypedArrayList(MarketCateItem.CREATOR);
        this.cateName = in.readString();
    }

    public static final Creator<MarketData> CREATOR = new Creator<MarketData>() {
        @Override
        public MarketData createFromParcel(Parcel source) {
            return new MarketData(source);
        }

        @Override
        public MarketData[] newArray(int size) {
            return new MarketData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Lists print through their own toString, so nested items appear with whatever text
        // MarketDetailItem and MarketCateItem produce.
        return "MarketData{" +
                "commends=" + commends +
                ", cates=" + cates +
                ", cateName='" + cateName + '\'' +
                '}';
    }
}
