/*
 * Describes one navigation tab: its name, id, sort order, int flags, web and mobile redirect URLs,
 * a list of type strings, a display type, an optional NavBarExtra and a Bundle of arguments.
 * Values arrive through the setters, and Parcelable support moves all 13 fields through a Parcel
 * in one shared order, so a tab can be handed between Android components. The nested NavBarExtra
 * is parcelled through its own CREATOR, and args goes through the Bundle mechanism.
 */
package com.nordevan.lgd.biz.news.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NavBar implements Parcelable
{

    private String mobile_redirect_url;
    private int is_hot;
    private String name;
    private int is_edit;
    private int sort;
    private int id;
    private String web_redirect_url;
    private List<String> types;
    private String display_type;
    private int show_vip_flag;
    private NavBarExtra extra;

    public int getIs_home()
    {
        return is_home;
    }

    public void setIs_home(int is_home)
    {
        this.is_home = is_home;
    }

    /**
     * Extra arguments carried with the tab; parcelled as a whole Bundle after extra.
     */
    private Bundle args;
    private int is_home;

    public NavBarExtra getExtra()
    {
        return extra;
    }

    public void setExtra(NavBarExtra extra)
    {
        this.extra = extra;
    }

    public int getShow_vip_flag()
    {
        return show_vip_flag;
    }

    public void setShow_vip_flag(int show_vip_flag)
    {
        this.show_vip_flag = show_vip_flag;
    }

    public String getDisplay_type()
    {
        return display_type;
    }

    public void setDisplay_type(String display_type)
    {
        this.display_type = display_type;
    }

    public String getMobile_redirect_url()
    {
        return mobile_redirect_url;
    }

    public void setMobile_redirect_url(String mobile_redirect_url)
    {
        this.mobile_redirect_url = mobile_redirect_url;
    }

    public int getIs_hot()
    {
        return is_hot;
    }

    public void setIs_hot(int is_hot)
    {
        this.is_hot = is_hot;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getIs_edit()
    {
        return is_edit;
    }

    public void setIs_edit(int is_edit)
    {
        this.is_edit = is_edit;
    }

    public int getSort()
    {
        return sort;
    }

    public void setSort(int sort)
    {
        this.sort = sort;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getWeb_redirect_url()
    {
        return web_redirect_url;
    }

    public void setWeb_redirect_url(String web_redirect_url)
    {
        this.web_redirect_url = web_redirect_url;
    }

    public List<String> getTypes()
    {
        return types;
    }

    public void setTypes(List<String> types)
    {
        this.types = types;
    }

    public Bundle getArgs()
    {
        return args;
    }

    public void setArgs(Bundle args)
    {
        this.args = args;
    }

    /**
     * Leaves object fields null and int fields 0; callers fill the tab through the setters.
     */
    public NavBar()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Field order here must mirror the Parcel constructor one for one; Parcel stores values by
        // position, so a mismatch would shift every later read, for example putting sort into id.
        dest.writeString(this.mobile_redirect_url);
        dest.writeInt(this.is_hot);
        dest.writeString(this.name);
        dest.writeInt(this.is_edit);
        dest.writeInt(this.sort);
        dest.writeInt(this.id);
        dest.writeString(this.web_redirect_url);
        // A null list is written as a null marker and createStringArrayList returns null for it,
        // so types can be null on both sides.
        dest.writeStringList(this.types);
        dest.writeString(this.display_type);
        dest.writeInt(this.show_vip_flag);
        // Writes the NavBarExtra class name and its four strings; a null extra is written as a
        // null marker.
        dest.writeParcelable(this.extra,flags);
        dest.writeBundle(this.args);
        // Written last, after args, so the read side must take it last too.
        dest.writeInt(this.is_home);
    }

    protected NavBar(Parcel in)
    {
        this.mobile_redirect_url = in.readString();
        this.is_hot = in.readInt();
        this.name = in.readString();
        this.is_edit = in.readInt();
        this.sort = in.readInt();
        this.id = in.readInt();
        this.web_redirect_url = in.readString();
        this.types = in.createStringArrayList();
        this.display_type = in.readString();
        this.show_vip_flag = in.readInt();
        // NavBarExtra's class loader lets the stored class name be resolved to
        // NavBarExtra.CREATOR.
        this.extra = in.readParcelable(NavBarExtra.class.getClassLoader());
        // readBundle() gives the Bundle no class loader, so any custom Parcelable stored in args
        // needs setClassLoader on the Bundle before its values are read.
        this.args = in.readBundle();
        this.is_home = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild a tab and newArray to allocate an array of the
     * given size with null slots.
     */
    public static final Parcelable.Creator<NavBar> CREATOR = new Parcelable.Creator<NavBar>()
    {
        @Override
        public NavBar createFromParcel(Parcel source)
        {
            return new NavBar(source);
        }

        @Override
        public NavBar[] newArray(int size)
        {
            return new NavBar[size];
        }
    };
}
