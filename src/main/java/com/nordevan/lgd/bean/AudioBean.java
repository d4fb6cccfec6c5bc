/*
 * Data holder for an audio item: title, thumbnail, detail link, id, type and background, a status
 * string, an int vip value and an audio URL. It can be passed between Android components as a
 * Parcel or written with Java serialization. Parcel support rests on a constructor and
 * writeToParcel that must handle the same nine values in the same order, and CREATOR rebuilds
 * instances from that stream.
 */
package com.nordevan.lgd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AudioBean implements Parcelable, Serializable {

    private String title;
    private String thumb;
    private String detail_url;
    private int detail_id;
    private String detail_type;
    private String detail_bg;
    private String audio_status;
    private int vip;
    private String audio_url;


    /**
     * Protected, so only subclasses and code in this package can create an empty instance; CREATOR
     * builds instances through the Parcel constructor instead.
     */
    protected AudioBean() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, with audio_url second even
     * though it is declared last. A new field must go at the same position in both methods, or
     * every later value is read into the wrong field.
     */
    protected AudioBean(Parcel in) {
        this.title = in.readString();
        this.audio_url = in.readString();
        this.thumb = in.readString();
        this.detail_url = in.readString();
        this.detail_id = in.readInt();
        this.detail_type = in.readString();
        this.detail_bg = in.readString();
        this.audio_status = in.readString();
        this.vip = in.readInt();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public int getDetail_id() {
        return detail_id;
    }

    public void setDetail_id(int detail_id) {
        this.detail_id = detail_id;
    }

    public String getDetail_type() {
        return detail_type;
    }

    public void setDetail_type(String detail_type) {
        this.detail_type = detail_type;
    }

    public String getDetail_bg() {
        return detail_bg;
    }

    public void setDetail_bg(String detail_bg) {
        this.detail_bg = detail_bg;
    }

    public String getAudio_status() {
        return audio_status;
    }

    public void setAudio_status(String audio_status) {
        this.audio_status = audio_status;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    /**
     * Must stay in the same order as the Parcel constructor: title, audio_url, thumb, detail_url,
     * detail_id, detail_type, detail_bg, audio_status, vip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.audio_url);
        dest.writeString(this.thumb);
        dest.writeString(this.detail_url);
        dest.writeInt(this.detail_id);
        dest.writeString(this.detail_type);
        dest.writeString(this.detail_bg);
        dest.writeString(this.audio_status);
        dest.writeInt(this.vip);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR when unparceling, so renaming it breaks
     * reading AudioBean from a Parcel.
     */
    public static final Parcelable.Creator<AudioBean> CREATOR = new Parcelable.Creator<AudioBean>() {
        @Override
        public AudioBean createFromParcel(Parcel source) {
            return new AudioBean(source);
        }

        @Override
        public AudioBean[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null, for the framework
            // to fill.
            return new AudioBean[size];
        }
    };
}
