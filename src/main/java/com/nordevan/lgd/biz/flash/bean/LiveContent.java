/*
 * Data bean for one item, carrying user and VIP details, text, a picture list, and a large set of
 * data fields such as previous, consensus, actual and revised values. It is both Parcelable and
 * Serializable. writeToParcel and the Parcel constructor move every field in one fixed order,
 * which differs from the declaration order. The VIP and user fields come last. Java serialization
 * writes the same fields by reflection, so it also needs the List assigned to pics to be a
 * serializable implementation.
 */
package com.nordevan.lgd.biz.flash.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LiveContent implements Parcelable, java.io.Serializable {

    /**
     * These user and VIP fields are parcelled after all the fields declared further down, from
     * lock through vip_title.
     */
    private String vip_title;
    private boolean lock;
    private int vip_level;
    private String vip_desc;//vip标签描述标签
    private String nick;//用户昵称
    private List<String> pics;//详情的图组信息
    private String text;
    /**
     * A long, so it travels as writeLong/readLong; an int call there would shift every later
     * field.
     */
    private long t_uid;// 用户id
    private String profile;// 头像地址

    public String getVip_title() {
        return vip_title;
    }

    public void setVip_title(String vip_title) {
        this.vip_title = vip_title;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public String getVip_desc() {
        return vip_desc;
    }

    public void setVip_desc(String vip_desc) {
        this.vip_desc = vip_desc;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getT_uid() {
        return t_uid;
    }

    public void setT_uid(long t_uid) {
        this.t_uid = t_uid;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    /**
     * This group is parcelled first, starting with flag rather than data_id, so the write order
     * has to be checked against writeToParcel, not against this list.
     */
    private long data_id;
    private int type;
    private String title;
    private String flagUrl;
    private int flag;
    private String showPrev;
    private String showExpect;
    private String showPublish;
    private String country;
    private String time_period;
    private String name;
    private String unit;
    private int star;
    private String previous;
    private String consensus;
    private String actual;
    private String revised;
    private int affect;
    private String pub_time;
    private String measure;
    private String pic;
    private String link;//跳转链接
    private String content;//信息内容

    public long getData_id() {
        return data_id;
    }

    public void setData_id(long data_id) {
        this.data_id = data_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public void setFlagUrl(String flagUrl) {
        this.flagUrl = flagUrl;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getShowPrev() {
        return showPrev;
    }

    public void setShowPrev(String showPrev) {
        this.showPrev = showPrev;
    }

    public String getShowExpect() {
        return showExpect;
    }

    public void setShowExpect(String showExpect) {
        this.showExpect = showExpect;
    }

    public String getShowPublish() {
        return showPublish;
    }

    public void setShowPublish(String showPublish) {
        this.showPublish = showPublish;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTime_period() {
        return time_period;
    }

    public void setTime_period(String time_period) {
        this.time_period = time_period;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getPrevious() {
        return previous;
    }

    public void setPrevious(String previous) {
        this.previous = previous;
    }

    public String getConsensus() {
        return consensus;
    }

    public void setConsensus(String consensus) {
        this.consensus = consensus;
    }

    public String getActual() {
        return actual;
    }

    public void setActual(String actual) {
        this.actual = actual;
    }

    public String getRevised() {
        return revised;
    }

    public void setRevised(String revised) {
        this.revised = revised;
    }

    public int getAffect() {
        return affect;
    }

    public void setAffect(int affect) {
        this.affect = affect;
    }

    public String getPub_time() {
        return pub_time;
    }

    public void setPub_time(String pub_time) {
        this.pub_time = pub_time;
    }

    public String getMeasure() {
        return measure;
    }

    public void setMeasure(String measure) {
        this.measure = measure;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Leaves every field null, 0 or false; values are then filled in through the setters.
     */
    public LiveContent() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.flag);
        dest.writeString(this.country);
        dest.writeString(this.time_period);
        dest.writeString(this.name);
        dest.writeString(this.unit);
        dest.writeInt(this.star);
        dest.writeString(this.previous);
        dest.writeString(this.consensus);
        dest.writeString(this.actual);
        dest.writeString(this.revised);
        dest.writeInt(this.affect);
        dest.writeString(this.pub_time);
        dest.writeString(this.measure);
        dest.writeString(this.showPrev);
        dest.writeString(this.showExpect);
        dest.writeString(this.showPublish);
        dest.writeLong(this.data_id);
        dest.writeInt(this.type);
        dest.writeString(this.pic);
        dest.writeString(this.link);
        dest.writeString(this.content);
        dest.writeString(this.title);
        dest.writeString(this.flagUrl);
        // Parcel has no boolean writer here, so the flag is stored as byte 1 or 0.
        dest.writeByte(this.lock ? (byte) 1 : (byte) 0);
        dest.writeInt(this.vip_level);
        dest.writeString(this.vip_desc);
        dest.writeString(this.nick);
        // writeStringList records a null list so that createStringArrayList later returns null
        // instead of an empty list.
        dest.writeStringList(this.pics);
        dest.writeString(this.text);
        dest.writeLong(this.t_uid);
        dest.writeString(this.profile);
        dest.writeString(this.vip_title);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Null strings come back as null
     * through readString.
     */
    protected LiveContent(Parcel in) {
        this.flag = in.readInt();
        this.country = in.readString();
        this.time_period = in.readString();
        this.name = in.readString();
        this.unit = in.readString();
        this.star = in.readInt();
        this.previous = in.readString();
        this.consensus = in.readString();
        this.actual = in.readString();
        this.revised = in.readString();
        this.affect = in.readInt();
        this.pub_time = in.readString();
        this.measure = in.readString();
        this.showPrev = in.readString();
        this.showExpect = in.readString();
        this.showPublish = in.readString();
        this.data_id = in.readLong();
        this.type = in.readInt();
        this.pic = in.readString();
        this.link = in.readString();
        this.content = in.readString();
        this.title = in.readString();
        this.flagUrl = in.readString();
        // Any non-zero byte reads back as true, matching the 1 written for lock.
        this.lock = in.readByte() != 0;
        this.vip_level = in.readInt();
        this.vip_desc = in.readString();
        this.nick = in.readString();
        // Builds a fresh ArrayList, so the list is not the same object that was parcelled.
        this.pics = in.createStringArrayList();
        this.text = in.readString();
        this.t_uid = in.readLong();
        this.profile = in.readString();
        this.vip_title = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild LiveContent objects from a Parcel;
     * newArray only allocates an array of nulls.
     */
    public static final Creator<LiveContent> CREATOR = new Creator<LiveContent>() {

        @Override
        public LiveContent createFromParcel(Parcel source) {
            return new LiveContent(source);
        }

        @Override
        public LiveContent[] newArray(int size) {
            return new LiveContent[size];
        }
    };
}
