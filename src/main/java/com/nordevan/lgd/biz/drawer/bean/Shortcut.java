package com.nordevan.lgd.biz.drawer.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.nordevan.lgd.db.CursorUtils;

import io.reactivex.functions.Function;

/**
 * A shortcut in the user drawer, one row of tb_shortcut: its type, unique key (ukey) and the JSON
 * text (value) that is parsed into data.
 */
public class Shortcut {
    private int type;
    private String key;
    private String value;
    private Data data;

    public Shortcut() {
    }

    public Shortcut(int type, String key, String value) {
        this.type = type;
        this.key = key;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The fields of value that the drawer shows and opens.
     */
    public static class Data {
        private String id;
        private String title;
        private String url;
        private String code;
        private String exchange;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getExchange() {
            return exchange;
        }

        public void setExchange(String exchange) {
            this.exchange = exchange;
        }
    }

    public final static class Builder {
        private final ContentValues values = new ContentValues();

        public Builder type(int val) {
            values.put("type", val);
            return this;
        }

        public Builder key(String val) {
            values.put("ukey", val);
            return this;
        }

        public Builder value(String val) {
            values.put("value", val);
            return this;
        }

        public ContentValues build() {
            return values;
        }
    }

    public static final Function<Cursor, Shortcut> MAPPER = new Function<Cursor, Shortcut>() {
        @Override
        public Shortcut apply(Cursor cursor) {
            return new Shortcut(CursorUtils.getInt(cursor, "type"), CursorUtils.getString(cursor, "ukey"),
                    CursorUtils.getString(cursor, "value"));
        }
    };
}
