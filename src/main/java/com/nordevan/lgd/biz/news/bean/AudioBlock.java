/*
 * Holds the display data for one audio block (category, type, name, image URLs, price text,
 * introduction and description texts) plus a list of NewsItem entries. Parcelable support lets the
 * block travel between Android components: writeToParcel writes the nine String fields in a fixed
 * order, and the Parcel constructor reads them back in the same order. Only those nine strings go
 * into the parcel, so a block rebuilt from a Parcel has a null list.
 */
package com.nordevan.lgd.biz.news.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AudioBlock implements Parcelable
{
    private String category_id;
    private String type;
    private String name;
    private String img_url;
    private String bg_img_url;
    private String money;
    private String introduction;
    private String desc;
    private String intro_url;

    public String getIntro_url()
    {
        return intro_url;
    }

    public void setIntro_url(String intro_url)
    {
        this.intro_url = intro_url;
    }

    public String getDesc()
    {
        return desc;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    /**
     * News entries shown under this block; filled through setList and left out of writeToParcel,
     * so it does not survive a parcel round trip.
     */
    private List<NewsItem> list;

    public List<NewsItem> getList()
    {
        return list;
    }

    public void setList(List<NewsItem> list)
    {
        this.list = list;
    }

    public String getCategory_id()
    {
        return category_id;
    }

    public void setCategory_id(String category_id)
    {
        this.category_id = category_id;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getImg_url()
    {
        return img_url;
    }

    public void setImg_url(String img_url)
    {
        this.img_url = img_url;
    }

    public String getBg_img_url()
    {
        return bg_img_url;
    }

    public void setBg_img_url(String bg_img_url)
    {
        this.bg_img_url = bg_img_url;
    }

    public String getMoney()
    {
        return money;
    }

    public void setMoney(String money)
    {
        this.money = money;
    }

    public String getIntroduction()
    {
        return introduction;
    }

    public void setIntroduction(String introduction)
    {
        this.introduction = introduction;
    }

    /**
     * Zero means the parcelled contents hold no file descriptors, which fits since only strings
     * are written.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order here must match the read order in the Parcel constructor exactly,
        // because Parcel stores values by position without names; swapping two writes would put,
        // for example, type into category_id and shift every later field.
        dest.writeString(this.category_id);
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeString(this.img_url);
        dest.writeString(this.bg_img_url);
        dest.writeString(this.money);
        dest.writeString(this.introduction);
        dest.writeString(this.desc);
        dest.writeString(this.intro_url);
    }

    /**
     * Every field starts null; callers fill the block through the setters.
     */
    public AudioBlock()
    {
    }

    /**
     * Reads the nine strings in the same positions writeToParcel wrote them; list stays null here.
     */
    protected AudioBlock(Parcel in)
    {
        this.category_id = in.readString();
        this.type = in.readString();
        this.name = in.readString();
        this.img_url = in.readString();
        this.bg_img_url = in.readString();
        this.money = in.readString();
        this.introduction = in.readString();
        this.desc = in.readString();
        this.intro_url = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a block from a Parcel and newArray to allocate an
     * array of the given size, whose slots start null.
     */
    public static final Parcelable.Creator<AudioBlock> CREATOR = new Parcelable.Creator<AudioBlock>()
    {
        @Override
        public AudioBlock createFromParcel(Parcel source)
        {
            return new AudioBlock(source);
        }

        @Override
        public AudioBlock[] newArray(int size)
        {
            return new AudioBlock[size];
        }
    };
}
