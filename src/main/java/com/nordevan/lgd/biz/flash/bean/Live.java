package com.nordevan.lgd.biz.flash.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One flash news item, as the flash API and the news socket send it: id, time ("yyyy-MM-dd HH:mm:ss"),
 * type (0 news, 1 economic data, 4 an ad row), important, data, channel ids, remarks and keyword tags.
 * formatLive derives the shown row kind (item type), text and date parts.
 */
public class Live implements MultiItemEntity, Parcelable, java.io.Serializable {

    private String id;
    private String time;
    private int type;
    private int important;
    private LiveContent data;
    private List<Integer> channel;
    private List<Remark> remark;
    private List<Integer> tags;
    private int read = 1;
    private Live origin;

    private transient int itemType;
    private transient String message;
    private transient String date;
    private transient String hms;
    private transient long headerId;

    public Live() {
    }

    /**
     * Row kind: 4 an ad, 3 a locked VIP item, 5 a VIP news item, else the type itself (0 news, 1 data).
     * The text is the news content without its html, or for data the country, period and name.
     */
    public void formatLive() {
        if (type == 4) {
            itemType = 4;
        } else if (data != null && data.isLock()) {
            itemType = 3;
        } else if (type == 0 && data != null && data.getVip_level() >= 1) {
            itemType = 5;
        } else {
            itemType = type;
        }
        if (data != null) {
            if (type == 1) {
                message = join(data.getCountry(), data.getTime_period(), data.getName());
            } else if (data.getContent() != null) {
                message = Html.fromHtml(data.getContent()).toString().trim();
            } else {
                message = data.getVip_desc();
            }
        }
        if (time != null && time.length() >= 10) {
            date = time.substring(0, 10);
            headerId = Long.parseLong(date.replace("-", ""));
            hms = time.length() >= 16 ? time.substring(11, 16) : "";
        }
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null) sb.append(part);
        }
        return sb.toString();
    }

    /**
     * Puts this item into a list kept newest first, before the first item older than it.
     * Returns false, leaving the list as it is, when an item with the same id is already there.
     */
    public boolean insertToList(List<Live> lives) {
        if (lives == null) return false;
        int pos = lives.size();
        for (int i = 0; i < lives.size(); i++) {
            Live item = lives.get(i);
            if (id != null && id.equals(item.getId())) {
                return false;
            }
            if (pos == lives.size() && item.getTime() != null && time != null && item.getTime().compareTo(time) < 0) {
                pos = i;
            }
        }
        lives.add(pos, this);
        return true;
    }

    /** Takes the content of an updated copy of this item and keeps the values it had as origin. */
    public void updateData(Live live) {
        Live old = new Live();
        old.channel = channel;
        old.type = type;
        old.important = important;
        old.data = data;
        origin = old;
        if (live.time != null) time = live.time;
        type = live.type;
        important = live.important;
        if (live.data != null) data = live.data;
        if (live.channel != null) channel = live.channel;
        if (live.remark != null) remark = live.remark;
        if (live.tags != null) tags = live.tags;
        formatLive();
    }

    public boolean isTypeEventVip() {
        return itemType == 5;
    }

    public boolean isImportantData() {
        return important == 1;
    }

    public boolean isBold() {
        return important == 1 && itemType != 1;
    }

    /** The "read more" link: the link remark the server marks with id 1024. */
    public String getRemakeLink() {
        if (remark != null) {
            for (Remark item : remark) {
                if ("link".equals(item.getType()) && item.getId() == 1024) {
                    return item.getLink();
                }
            }
        }
        return null;
    }

    private long favId;
    private String favTime;
    private transient boolean checked;
    /** The ad an ad row (type 4) shows; set by the list, not sent by the server. */
    private transient com.nordevan.lgd.biz.vip.bean.SingleAd flashSingleAd;

    public com.nordevan.lgd.biz.vip.bean.SingleAd getFlashSingleAd() {
        return flashSingleAd;
    }

    public void setFlashSingleAd(com.nordevan.lgd.biz.vip.bean.SingleAd flashSingleAd) {
        this.flashSingleAd = flashSingleAd;
    }

    public boolean hasMore() {
        return !TextUtils.isEmpty(getRemakeLink());
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        this.itemType = type;
    }

    public int getImportant() {
        return important;
    }

    public void setImportant(int important) {
        this.important = important;
    }

    public LiveContent getData() {
        return data;
    }

    public void setData(LiveContent data) {
        this.data = data;
    }

    public List<Integer> getChannel() {
        return channel;
    }

    public void setChannel(List<Integer> channel) {
        this.channel = channel;
    }

    public List<Remark> getRemark() {
        return remark;
    }

    public void setRemark(List<Remark> remark) {
        this.remark = remark;
    }

    public List<Integer> getTags() {
        return tags;
    }

    public void setTags(List<Integer> tags) {
        this.tags = tags;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public Live getOrigin() {
        return origin;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return data == null ? null : data.getTitle();
    }

    /** The title of a row with no content of its own (an ad row) goes into a new content. */
    public void setTitle(String title) {
        if (data == null) {
            data = new LiveContent();
        }
        data.setTitle(title);
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHms() {
        return hms;
    }

    /** The favourite record's id and time, set when the item comes from the favourites list. */
    public long getFavId() {
        return favId;
    }

    public void setFavId(long favId) {
        this.favId = favId;
    }

    /** Whether the row is ticked in the favourites list's edit mode. */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getFavTime() {
        return favTime;
    }

    public void setFavTime(String favTime) {
        this.favTime = favTime;
    }

    public void setHms(String hms) {
        this.hms = hms;
    }

    public long getHeaderId() {
        return headerId;
    }

    public void setHeaderId(long headerId) {
        this.headerId = headerId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(time);
        dest.writeInt(type);
        dest.writeInt(important);
        dest.writeParcelable(data, flags);
        dest.writeList(channel);
        dest.writeList(remark);
        dest.writeList(tags);
        dest.writeInt(read);
    }

    protected Live(Parcel in) {
        id = in.readString();
        time = in.readString();
        type = in.readInt();
        important = in.readInt();
        data = in.readParcelable(LiveContent.class.getClassLoader());
        channel = new ArrayList<>();
        in.readList(channel, Integer.class.getClassLoader());
        remark = new ArrayList<>();
        in.readList(remark, Remark.class.getClassLoader());
        tags = new ArrayList<>();
        in.readList(tags, Integer.class.getClassLoader());
        read = in.readInt();
        formatLive();
    }

    public static final Creator<Live> CREATOR = new Creator<Live>() {
        @Override
        public Live createFromParcel(Parcel source) {
            return new Live(source);
        }

        @Override
        public Live[] newArray(int size) {
            return new Live[size];
        }
    };
}
