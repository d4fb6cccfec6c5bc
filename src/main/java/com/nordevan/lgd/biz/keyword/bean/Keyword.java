/*
 * Keyword is a parcelable knowledge-base entry: an id, the keyword text, a type code, a nested
 * KeywordContent and a syno_id string. The detail activity receives it as the "keyword" intent
 * extra, picks a card layout from the type code, and uses the id and text for logging and sharing.
 * writeToParcel and the Parcel constructor must move the five fields in exactly the same order
 * (id, keyword, type, content, syno_id), or every later field is read into the wrong place.
 */
package com.nordevan.lgd.biz.keyword.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 知识库关键词对象
 */
public class Keyword implements Parcelable {

    /**
     * Card type codes 0 to 3; the detail screen inflates a card only for these four values.
     */
    public static final int TYPE_BAIKE = 0; //百科
    public static final int TYPE_FIGURE = 1; //人物
    public static final int TYPE_TOPIC = 2; //主题
    public static final int TYPE_WEB = 3;   //网络结果

    private long id;
    private String keyword;
    private int type;
    private KeywordContent content;
    private String syno_id;

    public Keyword() {
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public KeywordContent getContent() {
        return content;
    }

    public void setContent(KeywordContent content) {
        this.content = content;
    }

    public String getSyno_id() {
        return syno_id;
    }

    public void setSyno_id(String syno_id) {
        this.syno_id = syno_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.keyword);
        dest.writeInt(this.type);
        dest.writeParcelable(this.content, flags);
        dest.writeString(this.syno_id);
    }

    protected Keyword(Parcel in) {
        this.id = in.readLong();
        this.keyword = in.readString();
        this.type = in.readInt();
        // Read with KeywordContent's class loader so the nested object can be rebuilt;
        // writeParcelable also accepts a null content, which reads back as null.
        this.content = in.readParcelable(KeywordContent.class.getClassLoader());
        this.syno_id = in.readString();
    }

    public static final Parcelable.Creator<Keyword> CREATOR = new Parcelable.Creator<Keyword>() {
        @Override
        public Keyword createFromParcel(Parcel source) {
            return new Keyword(source);
        }

        @Override
        public Keyword[] newArray(int size) {
            return new Keyword[size];
        }
    };
}
