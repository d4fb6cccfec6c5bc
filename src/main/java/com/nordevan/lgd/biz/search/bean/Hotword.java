package com.nordevan.lgd.biz.search.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.nordevan.lgd.db.CursorUtils;

import io.reactivex.functions.Function;

/**
 * A search word: a hot word from the search service, or a row of the search history
 * (tb_searchhis, column keyword), read by MAPPER and written by Builder.
 */
public class Hotword {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public static final Function<Cursor, Hotword> MAPPER = new Function<Cursor, Hotword>() {
        @Override
        public Hotword apply(Cursor cursor) throws Exception {
            Hotword hotword = new Hotword();
            hotword.setKeyword(CursorUtils.getString(cursor, "keyword"));
            return hotword;
        }
    };

    /** Builds the ContentValues of a history row. */
    public static final class Builder {
        private final ContentValues values = new ContentValues();

        public Builder name(String keyword) {
            values.put("keyword", keyword);
            return this;
        }

        public ContentValues build() {
            return values;
        }
    }
}
