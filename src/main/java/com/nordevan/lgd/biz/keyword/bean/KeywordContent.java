/*
 * Carries the card content as read-only fields, with getters and no setters. It can be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same order: six strings, then the timeline list. A new field has to be added at the same
 * place in both.
 */
package com.nordevan.lgd.biz.keyword.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The card content of a knowledge keyword: a topic (title, intro, picture, timeline), a term
 * (title, detail, picture) or a figure (name, job, intro, picture).
 */
public class KeywordContent implements Parcelable {
    private String title;
    private String intro;
    private String img;
    private String detail;
    private String name;
    private String job;
    private List<Timeline> timeline;

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getImg() {
        return img;
    }

    public String getDetail() {
        return detail;
    }

    public String getName() {
        return name;
    }

    public String getJob() {
        return job;
    }

    public List<Timeline> getTimeline() {
        return timeline;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(intro);
        dest.writeString(img);
        dest.writeString(detail);
        dest.writeString(name);
        dest.writeString(job);
        // A null timeline is written as a length of -1. createTypedArrayList then reads it back as
        // null, so null survives the round trip rather than becoming an empty list.
        dest.writeTypedList(timeline);
    }

    public KeywordContent() {
    }

    protected KeywordContent(Parcel in) {
        title = in.readString();
        intro = in.readString();
        img = in.readString();
        detail = in.readString();
        name = in.readString();
        job = in.readString();
        // Reads the timeline list back as Timeline objects; it must follow the six readString
        // calls to match the write order.
        timeline = in.createTypedArrayList(Timeline.CREATOR);
    }

    public static final Parcelable.Creator<KeywordContent> CREATOR = new Parcelable.Creator<KeywordContent>() {
        @Override
        public KeywordContent createFromParcel(Parcel source) {
            return new KeywordContent(source);
        }

        @Override
        public KeywordContent[] newArray(int size) {
            return new KeywordContent[size];
        }
    };
}
