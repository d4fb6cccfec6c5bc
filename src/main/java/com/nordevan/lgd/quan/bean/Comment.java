/*
 * Models a paged comment response parsed from JSON with Gson: the outer object carries a total and
 * a list of DataBean entries. Each entry is one comment that also acts as a row for a multi-type
 * list adapter and can be passed between Android components as a Parcelable. The two item-type
 * constants are what DataBean.getItemType reports, so one list can mix ordinary comment rows with
 * a "more" row. DataBean writes and reads its fields in one fixed order, and carries the nested
 * feed through the parcel as Gson JSON text rather than as its own Parcelable.
 */
package com.nordevan.lgd.quan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;

import java.util.List;

public class Comment extends Status {

    /**
     * 普通评论条目类型
     */
    public static final int COMMENT_NORMAL = 1;

    /**
     * 更多条目类型
     */
    public static final int COMMEMT_MORE = 2;


    private int total;
    private List<DataBean> data;

    /**
     * Parses a whole response body with a new Gson each call; Gson throws JsonSyntaxException on
     * malformed input and returns null for an empty string, so callers have to handle both
     * outcomes.
     */
    public static Comment objectFromData(String str) {

        return new Gson().fromJson(str, Comment.class);
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }



    public static class DataBean implements Parcelable, MultiItemEntity {

        private int official;
        private String id;
        private String content;
        private String uid;
        private String nick;
        private int item_id;
        private String type;
        private int refer_id;
        private int refer_uid;
        private String refer_nick;
        private int status;
        private int created_at;
        private String avatar;
        private String city;
        private String device;
        private int is_vip;

        public String getRefer_content() {
            return refer_content;
        }

        public void setRefer_content(String refer_content) {
            this.refer_content = refer_content;
        }

        private String refer_content;

        /**
         * Starts as COMMENT_NORMAL. DataBean has a no-argument constructor, which Gson runs, so
         * parsed entries keep this default unless the JSON has an itemType key; a caller switches
         * a row to COMMEMT_MORE with setItemType.
         */
        private int itemType = Comment.COMMENT_NORMAL;

        public boolean isCenterLoading() {
            return isCenterLoading;
        }

        public void setCenterLoading(boolean centerLoading) {
            isCenterLoading = centerLoading;
        }

        /**
         * Display state stored on the entry itself, so it is written to the parcel and survives a
         * round trip along with the data.
         */
        private boolean isCenterLoading = false;

        /**
         * false:当前数据显示没有被点击，true:当前数据显示已经点击
         */
        private boolean isSelectedItem = false;

        private int is_elite;

        //数据体
        private Feed.DataBean feed;

        public Feed.DataBean getFeed() {
            return feed;
        }

        public void setFeed(Feed.DataBean feed) {
            this.feed = feed;
        }

        public int getIs_elite() {
            return is_elite;
        }

        public void setIs_elite(int is_elite) {
            this.is_elite = is_elite;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public boolean isSelectedItem() {
            return isSelectedItem;
        }

        public void setSelectedItem(boolean selectedItem) {
            isSelectedItem = selectedItem;
        }


        /**
         * Parses a single entry the same way as Comment.objectFromData; the itemType default above
         * applies here too.
         */
        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public int getOfficial() {
            return official;
        }

        public void setOfficial(int official) {
            this.official = official;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public int getItem_id() {
            return item_id;
        }

        public void setItem_id(int item_id) {
            this.item_id = item_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getRefer_id() {
            return refer_id;
        }

        public void setRefer_id(int refer_id) {
            this.refer_id = refer_id;
        }

        public int getRefer_uid() {
            return refer_uid;
        }

        public void setRefer_uid(int refer_uid) {
            this.refer_uid = refer_uid;
        }

        public String getRefer_nick() {
            return refer_nick;
        }

        public void setRefer_nick(String refer_nick) {
            this.refer_nick = refer_nick;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getCreated_at() {
            return created_at;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDevice() {
            return device;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        /**
         * Used by Gson and by code that builds entries by hand; parcels go through the protected
         * Parcel constructor instead.
         */
        public DataBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order of writes is a contract with DataBean(Parcel): each read there must take the
         * same type at the same position. A new field has to be added at the same spot in both
         * methods, or every value after it is read into the wrong field. Booleans are written as
         * one byte, 1 or 0.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.official);
            dest.writeString(this.id);
            dest.writeString(this.content);
            dest.writeString(this.uid);
            dest.writeString(this.nick);
            dest.writeInt(this.item_id);
            dest.writeString(this.type);
            dest.writeInt(this.refer_id);
            dest.writeInt(this.refer_uid);
            dest.writeString(this.refer_nick);
            dest.writeInt(this.status);
            dest.writeInt(this.created_at);
            dest.writeString(this.avatar);
            dest.writeString(this.city);
            dest.writeString(this.device);
            dest.writeInt(this.is_vip);
            // itemType is written too, so a row set to COMMEMT_MORE is still a "more" row after it
            // is read back.
            dest.writeInt(this.itemType);
            dest.writeByte(this.isCenterLoading ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isSelectedItem ? (byte) 1 : (byte) 0);
            dest.writeString(this.refer_content);
            dest.writeInt(this.is_elite);
            // The feed is flattened to JSON text. A null feed becomes the text "null", which Gson
            // reads back as null.
            dest.writeString(new Gson().toJson(this.feed));
        }

        /**
         * Reads in exactly the order writeToParcel wrote; a mismatch in type or position shifts
         * every later value.
         */
        protected DataBean(Parcel in) {
            this.official = in.readInt();
            this.id = in.readString();
            this.content = in.readString();
            this.uid = in.readString();
            this.nick = in.readString();
            this.item_id = in.readInt();
            this.type = in.readString();
            this.refer_id = in.readInt();
            this.refer_uid = in.readInt();
            this.refer_nick = in.readString();
            this.status = in.readInt();
            this.created_at = in.readInt();
            this.avatar = in.readString();
            this.city = in.readString();
            this.device = in.readString();
            this.is_vip = in.readInt();
            this.itemType = in.readInt();
            this.isCenterLoading = in.readByte() != 0;
            this.isSelectedItem = in.readByte() != 0;
            this.refer_content = in.readString();
            this.is_elite = in.readInt();
            // Parses the JSON written for feed into a new Feed.DataBean, so the reader gets a
            // separate object with the same data, not the instance that was written.
            this.feed = new Gson().fromJson(in.readString(), Feed.DataBean.class);
        }

        /**
         * Required by Parcelable so Android can rebuild single entries and arrays of entries from
         * a parcel.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
