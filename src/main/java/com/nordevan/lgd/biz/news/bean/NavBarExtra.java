/*
 * Holds two background-image and redirect-URL pairs, one for the vip variant and one for the
 * common variant, as four strings attached to a NavBar. Parcelling writes the four strings in
 * declaration order and the Parcel constructor reads them back in that order, which is how NavBar
 * carries its extra through a Parcel.
 */
package com.nordevan.lgd.biz.news.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NavBarExtra  implements Parcelable
{

    private String vip_bg_img;
    private String common_bg_img;
    private String vip_redirect_url;
    private String common_redirect_url;

    public String getVip_bg_img()
    {
        return vip_bg_img;
    }

    public void setVip_bg_img(String vip_bg_img)
    {
        this.vip_bg_img = vip_bg_img;
    }

    public String getCommon_bg_img()
    {
        return common_bg_img;
    }

    public void setCommon_bg_img(String common_bg_img)
    {
        this.common_bg_img = common_bg_img;
    }

    public String getVip_redirect_url()
    {
        return vip_redirect_url;
    }

    public void setVip_redirect_url(String vip_redirect_url)
    {
        this.vip_redirect_url = vip_redirect_url;
    }

    public String getCommon_redirect_url()
    {
        return common_redirect_url;
    }

    public void setCommon_redirect_url(String common_redirect_url)
    {
        this.common_redirect_url = common_redirect_url;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Order must match the Parcel constructor; swapping two writes would swap the matching
        // fields after a round trip.
        dest.writeString(this.vip_bg_img);
        dest.writeString(this.common_bg_img);
        dest.writeString(this.vip_redirect_url);
        dest.writeString(this.common_redirect_url);
    }

    /**
     * All four strings start null until set.
     */
    public NavBarExtra()
    {
    }

    /**
     * Reads the four strings in the exact positions writeToParcel wrote them.
     */
    protected NavBarExtra(Parcel in)
    {
        this.vip_bg_img = in.readString();
        this.common_bg_img = in.readString();
        this.vip_redirect_url = in.readString();
        this.common_redirect_url = in.readString();
    }

    /**
     * NavBar's readParcelable finds this CREATOR by class name and calls createFromParcel to
     * rebuild the extra.
     */
    public static final Parcelable.Creator<NavBarExtra> CREATOR = new Parcelable.Creator<NavBarExtra>()
    {
        @Override
        public NavBarExtra createFromParcel(Parcel source)
        {
            return new NavBarExtra(source);
        }

        @Override
        public NavBarExtra[] newArray(int size)
        {
            return new NavBarExtra[size];
        }
    };
}
