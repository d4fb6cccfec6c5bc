/*
 * Holds one audio item's metadata and playback state, and serves three roles: a list entry whose
 * view type comes from play_type, a Parcelable or Serializable value passed between components,
 * and a row of a local SQLite history table. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so the two must always change together. MAPPER turns a cursor
 * row into an instance, and Builder produces ContentValues under the same twelve column names that
 * MAPPER reads. QUERY_LIST returns rows sorted newest play_Time first. Equality and hashing depend
 * on id alone, so two instances with different metadata but the same id are treated as the same
 * item.
 */
package com.nordevan.lgd.audio.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.nordevan.lgd.bean.SubNavBar;
import com.nordevan.lgd.db.CursorUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;

import io.reactivex.functions.Function;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe 播放器实体类
 */
public class AudioDetail implements Parcelable, MultiItemEntity, Serializable {

    /**
     * 普通音频
     */
    public static final int AUDIO_TYPE_NORMAL = 1;
    /**
     * 财智故事
     */
    public static final int AUDIO_TYPE_WEALTH_STORY = 0;

    protected String book_img;

    protected String book_name;

    protected String introduction;

    /**
     * Nested items of the same type, parcelled recursively through CREATOR; it starts null, unlike
     * relation_list and sub_nav_bar, which start as empty lists.
     */
    protected List<AudioDetail> stroy_list;

    protected String narrator_name;

    protected String audio_url;

    protected long audio_duration;

    protected String title;

    protected long id;

    /**
     * Persisted in the play_Time column, which QUERY_LIST sorts on in descending order, so this
     * value decides where the item appears in the history list.
     */
    protected long playTime;
    /**
     * Written last to the parcel and stored in the progress column; toString prints it next to the
     * book name.
     */
    protected double progress;

    protected String detail_url;
    /**
     * Both neighbour ids are strings, while this item's own id is a long, so comparing them needs
     * a conversion.
     */
    protected String pre_id;
    protected String next_id;

    protected String updated_at;
    protected String book_bg;

    protected String type;

    protected String audio_status;

    /**
     * 相关列表
     */
    protected List<AudioDetail> relation_list = new ArrayList<>();

    protected String source_url;
    /**
     * 第几期
     */
    protected int periods;
    /**
     * Starts as an empty list, but the Parcel constructor replaces it with whatever
     * createTypedArrayList returns.
     */
    protected ArrayList<SubNavBar> sub_nav_bar = new ArrayList<>();

    protected int vip;

    /**
     * Parcelled as a single byte, where 1 means true; hasTryMore also requires it to be true.
     */
    protected boolean more;

    protected int is_finished;

    protected int hits;

    protected int bad;

    protected int good;

    protected String user_id;

    protected String comment_status;

    protected String user_nick;

    protected String display_datetime;

    protected String web_redirect_url;

    /**
     * 精英vip用户判断
     */
    protected int elite_vip;

    /**
     * 播放类型
     */
    protected Integer play_type;

    // 封面
    protected List<String> mobile_thumbs = new ArrayList<>();

    /**
     * 是否仅阅读
     */
    protected boolean onlyRead;

    /**
     * Leaves id at 0 and every field not initialised above at its default, which is the same state
     * MAPPER starts from before it fills in columns.
     */
    public AudioDetail() {

    }

    /**
     * Sets only the id, which is enough for equals and hashCode, since both look at id alone; such
     * an instance can therefore serve as a lookup key in lists and sets.
     */
    public AudioDetail(long id) {
        this.id = id;
    }

    /**
     * Reads values positionally, because a Parcel carries no field names. Inserting, removing or
     * swapping a line here without the same change in writeToParcel shifts every later read and
     * silently fills fields with the wrong data.
     */
    protected AudioDetail(Parcel in) {
        book_img = in.readString();
        narrator_name = in.readString();
        vip = in.readInt();
        book_name = in.readString();
        introduction = in.readString();
        audio_url = in.readString();
        stroy_list = in.createTypedArrayList(CREATOR);
        title = in.readString();
        id = in.readLong();
        detail_url = in.readString();
        audio_duration = in.readLong();
        pre_id = in.readString();
        next_id = in.readString();
        updated_at = in.readString();
        sub_nav_bar = in.createTypedArrayList(SubNavBar.CREATOR);
        more = in.readByte() != 0;
        is_finished = in.readInt();
        hits = in.readInt();
        bad = in.readInt();
        good = in.readInt();
        user_id = in.readString();
        comment_status = in.readString();
        user_nick = in.readString();
        display_datetime = in.readString();
        web_redirect_url = in.readString();
        source_url = in.readString();
        type = in.readString();
        // readValue returns null when writeToParcel wrote null, so an absent play type survives
        // the round trip instead of becoming 0.
        play_type = (Integer) in.readValue(Integer.class.getClassLoader());
        mobile_thumbs = in.createStringArrayList();
        audio_status = in.readString();
        // Reads a second recursive list of AudioDetail with the same CREATOR as stroy_list.
        relation_list = in.createTypedArrayList(CREATOR);
        elite_vip = in.readInt();
        book_bg = in.readString();
        periods = in.readInt();
        playTime = in.readLong();
        onlyRead = in.readByte() != 0;
        progress = in.readDouble();
    }

    public int getPeriods() {
        return periods;
    }

    public void setPeriods(int periods) {
        this.periods = periods;
    }

    public String getBook_bg() {
        return book_bg;
    }

    public void setBook_bg(String book_bg) {
        this.book_bg = book_bg;
    }

    public String getBook_img() {
        return book_img;
    }

    public void setBook_img(String book_img) {
        this.book_img = book_img;
    }

    public String getNarrator_name() {
        return narrator_name;
    }

    public void setNarrator_name(String narrator_name) {
        this.narrator_name = narrator_name;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public List<AudioDetail> getStroy_list() {
        return stroy_list;
    }

    public void setStroy_list(List<AudioDetail> stroy_list) {
        this.stroy_list = stroy_list;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public long getAudio_duration() {
        return audio_duration;
    }

    public void setAudio_duration(long audio_duration) {
        this.audio_duration = audio_duration;
    }

    public String getPre_id() {
        return pre_id;
    }

    public void setPre_id(String pre_id) {
        this.pre_id = pre_id;
    }

    public String getNext_id() {
        return next_id;
    }

    public void setNext_id(String next_id) {
        this.next_id = next_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public ArrayList<SubNavBar> getSub_nav_bar() {
        return sub_nav_bar;
    }

    public void setSub_nav_bar(ArrayList<SubNavBar> sub_nav_bar) {
        this.sub_nav_bar = sub_nav_bar;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public int getIs_finished() {
        return is_finished;
    }

    public void setIs_finished(int is_finished) {
        this.is_finished = is_finished;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getBad() {
        return bad;
    }

    public void setBad(int bad) {
        this.bad = bad;
    }

    public int getGood() {
        return good;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getComment_status() {
        return comment_status;
    }

    public void setComment_status(String comment_status) {
        this.comment_status = comment_status;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public String getDisplay_datetime() {
        return display_datetime;
    }

    public void setDisplay_datetime(String display_datetime) {
        this.display_datetime = display_datetime;
    }

    public String getWeb_redirect_url() {
        return web_redirect_url;
    }

    public void setWeb_redirect_url(String web_redirect_url) {
        this.web_redirect_url = web_redirect_url;
    }

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Maps a missing play type to 0; use getRawPlayType when absent must be told apart from 0.
     */
    public int getPlay_type() {
        return play_type == null ? 0 : play_type;
    }

    public int getElite_vip() {
        return elite_vip;
    }

    public void setElite_vip(int elite_vip) {
        this.elite_vip = elite_vip;
    }

    public Integer getRawPlayType() {
        return play_type;
    }

    /**
     * Takes a primitive, so play_type cannot be set back to null through this setter.
     */
    public void setPlay_type(int play_type) {
        this.play_type = play_type;
    }

    public List<String> getMobile_thumbs() {
        return mobile_thumbs;
    }

    public void setMobile_thumbs(List<String> mobile_thumbs) {
        this.mobile_thumbs = mobile_thumbs;
    }

    public String getAudio_status() {
        return audio_status;
    }

    public void setAudio_status(String audio_status) {
        this.audio_status = audio_status;
    }

    public List<AudioDetail> getRelation_list() {
        return relation_list;
    }

    public void setRelation_list(List<AudioDetail> relation_list) {
        this.relation_list = relation_list;
    }

    @Override
    public int getItemType() {
        // Uses the same null-to-0 mapping as getPlay_type. For example, a null play type yields 0,
        // the value of AUDIO_TYPE_WEALTH_STORY, and 1 yields AUDIO_TYPE_NORMAL.
        return play_type == null ? 0 : play_type;
    }

    public String getBookNameAndPeriods() {
        // The int field is boxed to match the Integer parameter. For example, book_name "Book"
        // with periods 3 gives "Book(3)", and periods 0 gives "Book".
        return formatBookNameAndPeriods(book_name, periods);
    }

    /**
     * 当有下标时需要带上书名和下标
     *
     * @param bookName 书名
     * @param index    下标
     */
    public static String formatBookNameAndPeriods(String bookName, Integer index) {
        // A null index or an index of 0 or less returns the name unchanged, so only positive
        // episode numbers are appended in parentheses.
        if (index != null && index > 0) {
            return bookName + "(" + index + ")";
        }
        return bookName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same runtime class, so a subclass instance never equals a base
        // AudioDetail, even when the ids match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AudioDetail that = (AudioDetail) o;

        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its high half into its low half. For
        // example, id 5 gives 5 and id 1L<<32 gives 1, which stays consistent with the id-only
        // equals.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        // Prints only the book name and progress; ResultObserver's onNext log line shows this
        // text.
        return "AudioDetail{" +
                "book_name='" + book_name + '\'' +
                ", progress=" + progress +
                '}';
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    /**
     * 是否拥有试听
     */
    public boolean hasTryMore() {
        // Reports a trial as available only when more is true and TextCheckUtils.isNotBlank
        // accepts audio_url; either condition alone returns false.
        return isMore() && TextCheckUtils.isNotBlank(getAudio_url());
    }

    public boolean isOnlyRead() {
        return onlyRead;
    }

    public void setOnlyRead(boolean onlyRead) {
        this.onlyRead = onlyRead;
    }

    /**
     * Used both for top-level unparcelling and by createTypedArrayList for the nested stroy_list
     * and relation_list.
     */
    public static final Creator<AudioDetail> CREATOR = new Creator<AudioDetail>() {
        @Override
        public AudioDetail createFromParcel(Parcel in) {
            return new AudioDetail(in);
        }

        @Override
        public AudioDetail[] newArray(int size) {
            return new AudioDetail[size];
        }
    };

    /**
     * flags is not used. Nested lists go through writeTypedList, which calls each element's own
     * writeToParcel, so every element must itself be an AudioDetail or a SubNavBar.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(book_img);
        dest.writeString(narrator_name);
        dest.writeInt(vip);
        dest.writeString(book_name);
        dest.writeString(introduction);
        dest.writeString(audio_url);
        dest.writeTypedList(stroy_list);
        dest.writeString(title);
        dest.writeLong(id);
        dest.writeString(detail_url);
        dest.writeLong(audio_duration);
        dest.writeString(pre_id);
        dest.writeString(next_id);
        dest.writeString(updated_at);
        dest.writeTypedList(sub_nav_bar);
        dest.writeByte(more ? (byte) 1 : (byte) 0);
        dest.writeInt(is_finished);
        dest.writeInt(hits);
        dest.writeInt(bad);
        dest.writeInt(good);
        dest.writeString(user_id);
        dest.writeString(comment_status);
        dest.writeString(user_nick);
        dest.writeString(display_datetime);
        dest.writeString(web_redirect_url);
        dest.writeString(source_url);
        dest.writeString(type);
        // writeValue is used instead of writeInt so that a null play_type can be written and later
        // read back as null.
        dest.writeValue(play_type);
        dest.writeStringList(mobile_thumbs);
        dest.writeString(audio_status);
        dest.writeTypedList(relation_list);
        dest.writeInt(elite_vip);
        dest.writeString(book_bg);
        dest.writeInt(periods);
        dest.writeLong(playTime);
        dest.writeByte(onlyRead ? (byte) 1 : (byte) 0);
        dest.writeDouble(progress);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    // ---------------------------------- SQLite

    public static String QUERY_LIST = "SELECT * FROM tb_audio_detail order by play_Time desc";

    /**
     * Builds an instance from the cursor's current row, reading columns by name through
     * CursorUtils. Only twelve fields are filled: stroy_list stays null, the other lists stay
     * empty, and every other field keeps its default.
     */
    public static final Function<Cursor, AudioDetail> MAPPER = new Function<Cursor, AudioDetail>() {
        @Override
        public AudioDetail apply(Cursor cursor) throws Exception {
            AudioDetail detail = new AudioDetail();
            // The table's key column is _id; Builder.id writes to the same key.
            detail.id = CursorUtils.getLong(cursor, "_id");
            detail.book_name = CursorUtils.getString(cursor, "book_name");
            detail.book_bg = CursorUtils.getString(cursor, "book_bg");
            detail.book_img = CursorUtils.getString(cursor, "book_img");
            detail.narrator_name = CursorUtils.getString(cursor, "narrator_name");
            detail.vip = CursorUtils.getInt(cursor, "vip");
            detail.title = CursorUtils.getString(cursor, "title");
            // The column spelling play_Time must match Builder.playTime and QUERY_LIST exactly.
            detail.playTime = CursorUtils.getLong(cursor, "play_Time");
            detail.progress = CursorUtils.getDouble(cursor, "progress");
            detail.audio_duration = CursorUtils.getLong(cursor, "audio_duration");
            detail.audio_url = CursorUtils.getString(cursor, "audio_url");
            detail.play_type = CursorUtils.getInt(cursor, "play_type");
            return detail;
        }
    };

    /**
     * Collects column values for an insert or update of the history table, using the same column
     * names that MAPPER reads back. Only the columns whose setters were called appear in the
     * result.
     */
    public static final class Builder {

        private final ContentValues values = new ContentValues();

        public Builder id(long value) {
            values.put("_id", value);
            return this;
        }

        public Builder bookName(String value) {
            values.put("book_name", value);
            return this;
        }

        public Builder bookBg(String value) {
            values.put("book_bg", value);
            return this;
        }

        public Builder bookImg(String value) {
            values.put("book_img", value);
            return this;
        }

        public Builder narratorName(String value) {
            values.put("narrator_name", value);
            return this;
        }

        public Builder vip(int value) {
            values.put("vip", value);
            return this;
        }

        public Builder title(String value) {
            values.put("title", value);
            return this;
        }

        public Builder playTime(long value) {
            values.put("play_Time", value);
            return this;
        }

        public Builder progress(double value) {
            values.put("progress", value);
            return this;
        }

        public Builder audioUrl(String value) {
            values.put("audio_url", value);
            return this;
        }

        public Builder audioDuration(long value) {
            values.put("audio_duration", value);
            return this;
        }

        public Builder playType(int value) {
            values.put("play_type", value);
            return this;
        }

        /**
         * Returns the builder's own ContentValues rather than a copy, so any setter called after
         * build also changes the object that was already returned.
         */
        public ContentValues build() {
            return values;
        }
    }

}
