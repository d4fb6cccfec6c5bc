/*
 * Holds one list of BaseAdBean entries that Gson fills from JSON, and lets that list travel
 * between Android components as a Parcel. The Parcel constructor and writeToParcel form a matched
 * pair, and CREATOR uses them to rebuild instances.
 */
package com.nordevan.lgd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Deprecated
public class AdSplashBean implements Parcelable {

    public static final String AD_BEAN_SPLASH = "ad_bean_splash";


    /**
     * The JSON key app-index-001 is not a legal Java identifier, so the annotation maps it onto
     * this field.
     */
    @SerializedName("app-index-001")
    private List<BaseAdBean> appindex001;


    public AdSplashBean() {
    }

    public List<BaseAdBean> getAppindex001() {
        return appindex001;
    }

    public void setAppindex001(List<BaseAdBean> appindex001) {
        this.appindex001 = appindex001;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    protected AdSplashBean(Parcel in) {
        // Reads the list written by writeTypedList, rebuilding each element through
        // BaseAdBean.CREATOR; a list written as null comes back as null.
        this.appindex001 = in.createTypedArrayList(BaseAdBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.appindex001);
    }

    /**
     * Android looks up this static field by the name CREATOR when unparceling, so it must keep
     * that name.
     */
    public static final Parcelable.Creator<AdSplashBean> CREATOR = new Parcelable.Creator<AdSplashBean>() {
        @Override
        public AdSplashBean createFromParcel(Parcel source) {
            return new AdSplashBean(source);
        }

        @Override
        public AdSplashBean[] newArray(int size) {
            return new AdSplashBean[size];
        }
    };
}
