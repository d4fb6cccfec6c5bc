/*
 * Models one chat message for the list adapter, for sorting and for a local database table.
 * Equality and hashCode use only id, while compareTo orders by parsed create_time and then by id.
 * MAPPER turns a Cursor row into a message and formats the stored millisecond create_time back
 * into a 'yyyy-MM-dd HH:mm:ss' string. toDbContentValues goes the other way through Builder,
 * adding the whole message as JSON under origin and the logged-in user's id under user_id.
 */
package com.nordevan.lgd.biz.chat.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.db.CursorUtils;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.support.util.JsonUtils;

import io.reactivex.functions.Function;

import java.io.Serializable;

public class ChatMessage implements MultiItemEntity, Serializable, Comparable<ChatMessage> {
    public static final String TYPE_TEXT = "Text";
    public static final String TYPE_IMAGE = "Image";
    /**
     * LEFT and RIGHT are the adapter item types that getItemType returns.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    //对应消息发送中
    public static final int STATUS_SENDING = 1;
    //对应消息发送失败
    public static final int STATUS_FAIL = 2;
    //对应消息发送成功
    public static final int STATUS_SUCCESS = 0;

    /**
     * Boxed so it can be null before one is assigned. Builder stores null as -1, so a message read
     * back through MAPPER carries -1 instead.
     */
    private Integer id;
    private int sender;
    private String type;
    private String content;
    /**
     * MAPPER and SendMessageReq fill this in the 'yyyy-MM-dd HH:mm:ss' form. compareTo and Builder
     * parse it to milliseconds with DateUtils.parseDateTime.
     */
    private String create_time;
    private ChatExtra extras;
    private int status = STATUS_SUCCESS;
    private int channelId;
    private String uniqueId;
    private String errMsg;
    private String imgPath;
    /**
     * Builder does not write this and MAPPER does not read it, so it is lost after a round trip
     * through the database.
     */
    private boolean isShowWarn;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getSender() {
        return sender;
    }

    public void setSender(int sender) {
        this.sender = sender;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    @Override
    public int getItemType() {
        // Compares sender and the stored loginUid as decimal strings. For sender 42 and loginUid
        // 42 both give "42", and the item is RIGHT. With no stored loginUid the default -1 is
        // used, so the item shows as LEFT unless sender is also -1.
        return String.valueOf(sender).equals("" + SpHelper.getInstance().getInt("loginUid", -1)) ? RIGHT : LEFT;
    }

    public ChatExtra getExtras() {
        return extras;
    }

    public void setExtras(ChatExtra extras) {
        this.extras = extras;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public boolean isShowWarn() {
        return isShowWarn;
    }

    public void setShowWarn(boolean showWarn) {
        isShowWarn = showWarn;
    }

    /************** 根据id判定message是否是同一条消息 **************/
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ChatMessage that = (ChatMessage) obj;
        // Two messages with null ids count as equal here. ChatList's null check keeps such
        // messages from removing each other.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: the hash comes from id alone and is 0 for a null id.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int compareTo(ChatMessage o) {
        // Orders by time first. When the times are equal, ids 5 and 9 give -1. When the times
        // match and either id is null it returns 0, so a TreeSet keeps only one of the two.
        long time = DateUtils.parseDateTime(create_time);
        long time2 = DateUtils.parseDateTime(o.create_time);
        if (time == time2) {
            if (id == null || o.id == null) {
                return 0;
            }
            if (id.equals(o.id)) {
                return 0;
            }
            // id升序
            return id < o.id ? -1 : 1;
        }
        // 时间升序
        return time < time2 ? -1 : 1;
    }

    @Override
    public String toString() {
        return "ChatMessage{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", create_time='" + create_time + '\'' +
                '}';
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /************************* 数据库行为 begin *************************/

    /**
     * mapper
     */
    public static final Function<Cursor, ChatMessage> MAPPER = new Function<Cursor, ChatMessage>() {
        @Override
        public ChatMessage apply(Cursor cursor)
                throws Exception {
            ChatMessage message = new ChatMessage();
            message.id = CursorUtils.getInt(cursor, "id");
            message.sender = CursorUtils.getInt(cursor, "sender");
            message.type = CursorUtils.getString(cursor, "type");
            message.content = CursorUtils.getString(cursor, "content");
            // Builder writes this column as milliseconds, so here it is formatted back into the
            // string form.
            message.create_time = DateUtils.formatTime(CursorUtils.getLong(cursor, "create_time"), "yyyy-MM-dd HH:mm:ss");
            // extras is stored as a JSON string and parsed back into a ChatExtra here.
            message.extras = JsonUtils.fromJson(CursorUtils.getString(cursor, "extras"), ChatExtra.class);
            message.status = CursorUtils.getInt(cursor, "status");
            message.channelId = CursorUtils.getInt(cursor, "channel_id");
            message.uniqueId = CursorUtils.getString(cursor, "unique_id");
            message.errMsg = CursorUtils.getString(cursor, "err_msg");
            message.imgPath = CursorUtils.getString(cursor, "img_path");
            // isShowWarn and the origin and user_id columns are not read, so the returned message
            // keeps isShowWarn false.
            return message;
        }
    };

    /**
     * toDbContentValues
     */
    public ContentValues toDbContentValues() {
        // Each field maps to one column. origin also stores this whole message as JSON, and
        // user_id comes from the stored loginUid, falling back to -1.
        return new Builder()
                .id(id)
                .sender(sender)
                .type(type)
                .content(content)
                .create_time(create_time)
                .extras(extras)
                .status(status)
                .channelId(channelId)
                .uniqueId(uniqueId)
                .errMsg(errMsg)
                .imgPath(imgPath)
                .origin(this)
                .userId(SpHelper.getInstance().getInt("loginUid", -1))
                .build();
    }


    /**
     * Each method puts one column into the same ContentValues and returns this. build hands back
     * that same instance, so later setter calls still change it.
     */
    public static final class Builder {
        private final ContentValues values = new ContentValues();

        public Builder() {
        }

        public Builder id(Integer id) {
            // A null id is written as -1, the value ChatList treats like null when it decides
            // whether to replace a message.
            id = id == null ? -1 : id;
            values.put("id", id);
            return this;
        }

        public Builder sender(int sender) {
            values.put("sender", sender);
            return this;
        }

        public Builder type(String type) {
            values.put("type", type);
            return this;
        }

        public Builder content(String content) {
            values.put("content", content);
            return this;
        }

        public Builder create_time(String create_time) {
            values.put("create_time", DateUtils.parseDateTime(create_time));
            return this;
        }

        public Builder extras(ChatExtra extras) {
            values.put("extras", JsonUtils.toJson(extras));
            return this;
        }

        public Builder status(int status) {
            values.put("status", status);
            return this;
        }

        public Builder channelId(int channelId) {
            values.put("channel_id", channelId);
            return this;
        }

        public Builder uniqueId(String uniqueId) {
            values.put("unique_id", uniqueId);
            return this;
        }

        public Builder errMsg(String errMsg) {
            values.put("err_msg", errMsg);
            return this;
        }

        public Builder imgPath(String imgPath) {
            values.put("img_path", imgPath);
            return this;
        }

        public Builder origin(ChatMessage origin) {
            values.put("origin", JsonUtils.toJson(origin));
            return this;
        }

        public Builder userId(int userId) {
            values.put("user_id", userId);
            return this;
        }

        public ContentValues build() {
            return values;
        }
    }

    /************************* 数据库行为 end *************************/

}
