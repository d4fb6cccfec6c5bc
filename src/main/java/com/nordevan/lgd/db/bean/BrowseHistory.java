/*
 * Holds one browsing-history row and moves it between three forms. An Android Parcel uses
 * writeToParcel and the Parcel constructor through CREATOR. Builder produces a ContentValues for
 * writes, and MAPPER reads a Cursor row back. Builder and MAPPER use the same column names, so
 * renaming a column means changing both.
 */
package com.nordevan.lgd.db.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.nordevan.lgd.db.CursorUtils;

import io.reactivex.functions.Function;

import java.io.Serializable;

public class BrowseHistory implements Parcelable, Serializable {
    private String id;
    private String type;
    private String data;
    private long createTime;
    /**
     * Boxed so it can be null. getUserId reports null as 0, and writeValue/readValue carry the
     * null across a Parcel unchanged.
     */
    private Integer userId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getUserId() {
        return userId == null ? 0 : userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public BrowseHistory() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.data);
        dest.writeLong(this.createTime);
        dest.writeValue(this.userId);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    protected BrowseHistory(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.data = in.readString();
        this.createTime = in.readLong();
        this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<BrowseHistory> CREATOR = new Creator<BrowseHistory>() {
        @Override
        public BrowseHistory createFromParcel(Parcel source) {
            return new BrowseHistory(source);
        }

        @Override
        public BrowseHistory[] newArray(int size) {
            return new BrowseHistory[size];
        }
    };

    /**
     * Each setter puts one column into a single shared ContentValues. build returns that same
     * instance rather than a copy, so later setter calls still change it. Columns that are never
     * set are simply absent from the result.
     */
    public final static class Builder {
        private final ContentValues values = new ContentValues();

        public Builder id(String val) {
            values.put("_id", val);
            return this;
        }

        public Builder type(String val) {
            values.put("type", val);
            return this;
        }

        public Builder data(String val) {
            values.put("data", val);
            return this;
        }

        public Builder createTime(long val) {
            values.put("create_time", val);
            return this;
        }

        public Builder userId(Integer val) {
            values.put("user_id", val);
            return this;
        }


        public ContentValues build() {
            return values;
        }
    }

    public static final Function<Cursor, BrowseHistory> MAPPER = new Function<Cursor, BrowseHistory>() {
        @Override
        public BrowseHistory apply(Cursor cursor) {
            BrowseHistory history = new BrowseHistory();
            history.setId(CursorUtils.getString(cursor, "_id"));
            history.setType(CursorUtils.getString(cursor, "type"));
            history.setData(CursorUtils.getString(cursor, "data"));
            history.setCreateTime(CursorUtils.getLong(cursor, "create_time"));
            // Assigns the field directly instead of calling setUserId, whose parameter is a
            // primitive int.
            history.userId = CursorUtils.getInt(cursor, "user_id");
            return history;
        }
    };
}
