/*
 * Models an item detail response. NewsDetail adds a single data payload to whatever it inherits
 * from Status, and DataBean holds the item's text, counters, thumbnails, audio metadata, neighbour
 * ids and reading progress. DataBean implements Parcelable so it can be written into an Android
 * Parcel. writeToParcel writes the fields in one fixed order, and the protected Parcel constructor
 * reads them back in that same order. CREATOR is the entry point the framework uses to reach that
 * constructor. Apart from accessors, two helpers derive values: getValidMobileThumb picks a
 * thumbnail, and getBookNameAndPeriods builds text through AudioDetail's static formatter.
 */
package com.nordevan.lgd.biz.news.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.biz.bean.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * data is the only field this class adds to Status. getData returns null until a setter or a
 * deserializer fills it.
 */
public class NewsDetail extends Status{

    private DataBean data;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every field here is bound by name when deserialized and is also carried through the parcel.
     * A new field must be added to writeToParcel and to DataBean(Parcel) at the same position, or
     * it is lost or misread when the object crosses a Parcel.
     */
    public static class DataBean implements Parcelable {

        private String mobile_redirect_url;
        private int original_article;
        private String source;
        private String title;
        private String type;
        private String user_nick;
        private String content;
        private String web_redirect_url;
        private String display_datetime;
        private int id;
        private int old_id;
        private String introduction;
        private int good;
        private int hits;
        private int bad;
        private int comment_status;
        /**
         * pre_id and next_id are Strings even though id is an int, so turning a neighbour id into
         * an item id needs parsing.
         */
        private String pre_id;
        private String next_id;

        public int getElite_vip() {
            return elite_vip;
        }

        public void setElite_vip(int elite_vip) {
            this.elite_vip = elite_vip;
        }

        private int elite_vip;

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

        /**
         * The list elements are AudioDetail, which must be Parcelable with a CREATOR because the
         * list is parcelled with writeTypedList and createTypedArrayList.
         */
        public List<AudioDetail> getStroy_list() {
            return stroy_list;
        }

        public void setStroy_list(List<AudioDetail> stroy_list) {
            this.stroy_list = stroy_list;
        }

        public double getProgress() {
            return progress;
        }

        public void setProgress(double progress) {
            this.progress = progress;
        }

        private double progress;
        private List<AudioDetail> stroy_list;
        private List<Object> reveal_tags;
        private List<String> web_thumbs;
        private List<String> mobile_thumbs;
        private int vip;

        /**
         * Returns the first mobile thumbnail, or null when the list is null or empty. For example,
         * ["a.jpg", "b.jpg"] gives "a.jpg" and [] gives null. The null check must come before
         * size() to avoid a NullPointerException, and the first element itself may still be null
         * if the list holds one.
         */
        public String getValidMobileThumb() {
            if (mobile_thumbs == null) {
                return null;
            }
            if (mobile_thumbs.size() != 0) {
                return mobile_thumbs.get(0);
            }
            return null;
        }


        public String getNarrator_name() {
            return narrator_name;
        }

        public void setNarrator_name(String narrator_name) {
            this.narrator_name = narrator_name;
        }

        private String narrator_name;

        public String getBook_img() {
            return book_img;
        }

        public void setBook_img(String book_img) {
            this.book_img = book_img;
        }

        private String book_img;
        private String audio_url;
        private String book_name;
        private long audio_duration;

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public String getBook_name() {
            return book_name;
        }

        public void setBook_name(String book_name) {
            this.book_name = book_name;
        }

        public long getAudio_duration() {
            return audio_duration;
        }

        public void setAudio_duration(long audio_duration) {
            this.audio_duration = audio_duration;
        }

        public String getPdf_url() {
            return pdf_url;
        }

        public void setPdf_url(String pdf_url) {
            this.pdf_url = pdf_url;
        }

        private String pdf_url;


        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public int getOld_id() {
            return old_id;
        }

        public int getPeriods() {
            return periods;
        }

        public void setPeriods(int periods) {
            this.periods = periods;
        }

        private int periods;

        public void setOld_id(int old_id) {
            this.old_id = old_id;
        }

        public int getComment_status() {
            return comment_status;
        }

        public void setComment_status(int comment_status) {
            this.comment_status = comment_status;
        }

        public String getDetail_url() {
            return detail_url;
        }

        public void setDetail_url(String detail_url) {
            this.detail_url = detail_url;
        }

        private String detail_url;

        public String getMobile_redirect_url() {
            return mobile_redirect_url;
        }

        public void setMobile_redirect_url(String mobile_redirect_url) {
            this.mobile_redirect_url = mobile_redirect_url;
        }

        public int getOriginal_article() {
            return original_article;
        }

        public void setOriginal_article(int original_article) {
            this.original_article = original_article;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUser_nick() {
            return user_nick;
        }

        public void setUser_nick(String user_nick) {
            this.user_nick = user_nick;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getWeb_redirect_url() {
            return web_redirect_url;
        }

        public void setWeb_redirect_url(String web_redirect_url) {
            this.web_redirect_url = web_redirect_url;
        }

        public String getDisplay_datetime() {
            return display_datetime;
        }

        public void setDisplay_datetime(String display_datetime) {
            this.display_datetime = display_datetime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }


        public int getGood() {
            return good;
        }

        public void setGood(int good) {
            this.good = good;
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

        public List<Object> getReveal_tags() {
            return reveal_tags;
        }

        public void setReveal_tags(List<Object> reveal_tags) {
            this.reveal_tags = reveal_tags;
        }

        public List<String> getWeb_thumbs() {
            return web_thumbs;
        }

        public void setWeb_thumbs(List<String> web_thumbs) {
            this.web_thumbs = web_thumbs;
        }

        public List<String> getMobile_thumbs() {
            return mobile_thumbs;
        }

        public void setMobile_thumbs(List<String> mobile_thumbs) {
            this.mobile_thumbs = mobile_thumbs;
        }

        public int getPlay_type() {
            return play_type;
        }

        public void setPlay_type(int play_type) {
            this.play_type = play_type;
        }

        private int play_type;

        public AudioDetail getAudioDetail() {
            return audioDetail;
        }

        public void setAudioDetail(AudioDetail audioDetail) {
            this.audioDetail = audioDetail;
        }

        private AudioDetail  audioDetail;


        /**
         * Declaring the Parcel constructor removes Java's implicit no-argument constructor. This
         * one keeps new DataBean() available, and deserializers that look for a no-argument
         * constructor use it.
         */
        public DataBean() {
        }

        public String getAudio_status() {
            return audio_status;
        }

        public void setAudio_status(String audio_status) {
            this.audio_status = audio_status;
        }

        private String audio_status;

        /**
         * 0 tells the framework that no parcelled field carries a file descriptor or other special
         * object.
         */
        @Override
        public int describeContents() {
            return 0;
        }
        /**
         * Named getMore rather than isMore, so bean tools that expect the is-prefix for booleans
         * will not pair it with setMore.
         */
        public boolean getMore() {
            return more;
        }

        public void setMore(boolean more) {
            this.more = more;
        }
        private boolean more;

        /**
         * Combines book_name and periods through AudioDetail's static formatter, so the text
         * format is defined there and not in this class. A null book_name is passed through
         * unchanged.
         */
        public String getBookNameAndPeriods() {
            return AudioDetail.formatBookNameAndPeriods(book_name, periods);
        }

        /**
         * The sequence of writes is the wire format. DataBean(Parcel) must read the same types in
         * the same order, and any change here needs the matching change there, ending with periods
         * and then favId.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mobile_redirect_url);
            dest.writeInt(this.original_article);
            dest.writeString(this.source);
            dest.writeString(this.title);
            dest.writeString(this.type);
            dest.writeString(this.user_nick);
            dest.writeString(this.content);
            dest.writeString(this.web_redirect_url);
            dest.writeString(this.display_datetime);
            dest.writeString(this.detail_url);
            dest.writeString(this.pdf_url);
            dest.writeInt(this.id);
            dest.writeInt(this.old_id);
            dest.writeString(this.introduction);
            dest.writeInt(this.good);
            dest.writeInt(this.hits);
            dest.writeInt(this.bad);
            dest.writeInt(this.comment_status);
            // writeList writes each element through Parcel.writeValue, so reveal_tags may only
            // hold types Parcel supports. An unsupported element type makes the write throw at
            // runtime.
            dest.writeList(this.reveal_tags);
            dest.writeStringList(this.web_thumbs);
            dest.writeStringList(this.mobile_thumbs);
            dest.writeInt(this.vip);
            dest.writeString(this.narrator_name);
            dest.writeString(this.book_img);
            dest.writeString(this.audio_url);
            dest.writeString(this.book_name);
            dest.writeLong(this.audio_duration);
            dest.writeDouble(this.progress);
            // writeTypedList writes a length and then each AudioDetail through its own
            // writeToParcel. A null list is written as a negative length, so it comes back as
            // null.
            dest.writeTypedList(this.stroy_list);
            dest.writeString(this.pre_id);
            dest.writeString(this.next_id);
            dest.writeInt(this.play_type);
            // writeParcelable writes the object's class name before its content. The matching read
            // therefore needs a class loader that can find AudioDetail.
            dest.writeParcelable(this.audioDetail, flags);
            dest.writeString(this.audio_status);
            dest.writeInt(this.elite_vip);
            // Parcel has no boolean write here, so more travels as one byte: 1 for true, 0 for
            // false.
            dest.writeByte(this.more ? (byte) 1 : (byte) 0);
            dest.writeInt(this.periods);
            dest.writeLong(this.favId);
        }

        /**
         * Reads in exactly the order writeToParcel wrote. If a single read falls out of step, for
         * example readInt where writeString was used, every later field receives bytes meant for
         * another field.
         */
        protected DataBean(Parcel in) {
            this.mobile_redirect_url = in.readString();
            this.original_article = in.readInt();
            this.source = in.readString();
            this.title = in.readString();
            this.type = in.readString();
            this.user_nick = in.readString();
            this.content = in.readString();
            this.web_redirect_url = in.readString();
            this.display_datetime = in.readString();
            this.detail_url = in.readString();
            this.pdf_url = in.readString();
            this.id = in.readInt();
            this.old_id = in.readInt();
            this.introduction = in.readString();
            this.good = in.readInt();
            this.hits = in.readInt();
            this.bad = in.readInt();
            this.comment_status = in.readInt();
            // readList appends into a list it is given, so an empty ArrayList is created first. As
            // a result, reveal_tags is never null after unparcelling, even if it was null when
            // written.
            this.reveal_tags = new ArrayList<Object>();
            in.readList(this.reveal_tags, Object.class.getClassLoader());
            // createStringArrayList returns null when a null list was written, so web_thumbs and
            // mobile_thumbs keep their null-versus-empty distinction, unlike reveal_tags.
            this.web_thumbs = in.createStringArrayList();
            this.mobile_thumbs = in.createStringArrayList();
            this.vip = in.readInt();
            this.narrator_name = in.readString();
            this.book_img = in.readString();
            this.audio_url = in.readString();
            this.book_name = in.readString();
            this.audio_duration = in.readLong();
            this.progress = in.readDouble();
            // Each element is rebuilt through AudioDetail.CREATOR, matching the writeTypedList
            // call on the write side.
            this.stroy_list = in.createTypedArrayList(AudioDetail.CREATOR);
            this.pre_id = in.readString();
            this.next_id = in.readString();
            this.play_type = in.readInt();
            // AudioDetail's own class loader is passed so the class name written by
            // writeParcelable can be resolved. A null audioDetail reads back as null.
            this.audioDetail = in.readParcelable(AudioDetail.class.getClassLoader());
            this.audio_status = in.readString();
            this.elite_vip = in.readInt();
            // Any nonzero byte reads as true, matching the 1 written for true.
            this.more = in.readByte() != 0;
            this.periods = in.readInt();
            this.favId = in.readLong();
        }

        /**
         * Android finds this public static final field named CREATOR by reflection to rebuild
         * DataBean from a Parcel. newArray supplies correctly typed arrays for parcelled arrays of
         * DataBean.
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

        /**
         * favId has no getter or setter. Within this class it is read and written only by the
         * parcel code, as the final long.
         */
        private long favId;
    }
}
