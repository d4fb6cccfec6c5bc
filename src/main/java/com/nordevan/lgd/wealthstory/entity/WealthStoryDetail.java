/*
 * Adds database mapping to AudioDetail for the tb_audio_detail history table. MAPPER reads one
 * cursor row into a detail, Builder writes the same columns into ContentValues, and QUERY_LIST
 * lists rows with the newest play first. Column names, including the capitalized play_Time, must
 * match across all three. Equality and hashing use only the id, so two details with the same id
 * are equal whatever their progress or title.
 */
package com.nordevan.lgd.wealthstory.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcelable;

import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.db.CursorUtils;

import io.reactivex.functions.Function;

import java.io.Serializable;

@Deprecated
public class WealthStoryDetail extends AudioDetail implements Parcelable, Serializable {

    public WealthStoryDetail(long id) {
        super(id);
    }

    public WealthStoryDetail() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an AudioDetail, or any other
        // subclass, with the same id is never equal to a WealthStoryDetail.
        if (o == null || getClass() != o.getClass()) return false;
        WealthStoryDetail detail = (WealthStoryDetail) o;
        return getId() == detail.getId();
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the way Long.hashCode does, which keeps it consistent
        // with equals comparing only ids.
        return (int) (getId() ^ (getId() >>> 32));
    }

    @Override
    public String toString() {
        return "WealthStoryDetail{" +
                "book_name='" + getBook_name() + '\'' +
                ", progress=" + getProgress() +
                '}';
    }

    /**
     * Reads only the row the cursor currently points at, and the caller positions the cursor.
     * Fields not listed here, such as the elite VIP flag, are not read from the table.
     */
    public static final Function<Cursor, WealthStoryDetail> MAPPER = new Function<Cursor, WealthStoryDetail>() {

        public WealthStoryDetail map(Cursor cursor) {
            WealthStoryDetail detail = new WealthStoryDetail();
            detail.id = CursorUtils.getLong(cursor, "_id");
            detail.book_name = CursorUtils.getString(cursor, "book_name");
            detail.book_img = CursorUtils.getString(cursor, "book_img");
            detail.narrator_name = CursorUtils.getString(cursor, "narrator_name");
            detail.vip = CursorUtils.getInt(cursor, "vip");
            detail.title = CursorUtils.getString(cursor, "title");
            detail.playTime = CursorUtils.getLong(cursor, "play_Time");
            detail.audio_duration = CursorUtils.getLong(cursor, "audio_duration");
            detail.audio_url = CursorUtils.getString(cursor, "audio_url");
            detail.progress = CursorUtils.getDouble(cursor, "progress");
            detail.play_type = CursorUtils.getInt(cursor, "play_type");

            return detail;
        }

        @Override
        public WealthStoryDetail apply(Cursor cursor) throws Exception {
            return map(cursor);
        }
    };

    /**
     * Collects column values keyed by the same names MAPPER reads; only columns whose setter was
     * called end up in the result.
     */
    public static final class Builder {
        private final ContentValues values = new ContentValues();

        public Builder() {

        }

        public Builder id(long id) {
            values.put("_id", id);
            return this;
        }

        public Builder bookName(String bookName) {
            values.put("book_name", bookName);
            return this;
        }

        public Builder bookImg(String bookImg) {
            values.put("book_img", bookImg);
            return this;
        }

        public Builder narratorName(String narratorName) {
            values.put("narrator_name", narratorName);
            return this;
        }

        public Builder vip(int vip) {
            values.put("vip", vip);
            return this;
        }

        public Builder title(String title) {
            values.put("title", title);
            return this;
        }

        public Builder playTime(long playTime) {
            values.put("play_Time", playTime);
            return this;
        }

        public Builder progress(double progress) {
            values.put("progress", progress);
            return this;
        }

        public Builder audioUrl(String audioUrl) {
            values.put("audio_url", audioUrl);
            return this;
        }

        public Builder audioDuration(long audioDuration) {
            values.put("audio_duration", audioDuration);
            return this;
        }

        public Builder playType(int playType) {
            values.put("play_type", playType);
            return this;
        }

        /**
         * Returns the builder's own ContentValues instance, so setters called after build still
         * change the returned object.
         */
        public ContentValues build() {
            return values;
        }

    }

    /**
     * Lists every history row, most recent play_Time first.
     */
    public static String QUERY_LIST = "SELECT * FROM tb_audio_detail order by play_Time desc";

}
