/*
 * Key/value cache entry. A fluent Builder turns a name and value into ContentValues, and MAPPER
 * reads a Cursor row's _id, name and value columns back into an entry.
 */
package com.nordevan.lgd.db.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.nordevan.lgd.db.CursorUtils;

import io.reactivex.functions.Function;

/**
 * DbCache实体
 */

public class DbCache {

    private long id;
    private String name;
    private String val;

    public DbCache(long id, String name, String val) {
        this.id = id;
        this.name = name;
        this.val = val;
    }

    public DbCache() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }


    /**
     * Only the name and value columns are put here, while MAPPER also reads _id. build hands back
     * the same ContentValues instance on every call.
     */
    public final static class Builder {
        private final ContentValues values = new ContentValues();

        public Builder name(String val) {
            values.put("name", val);
            return this;
        }

        public Builder val(String val) {
            values.put("value", val);
            return this;
        }

        public ContentValues build() {
            return values;
        }
    }

    /**
     * The field val is read from the column named value, so the entity field name and the column
     * name differ.
     */
    public static Function<Cursor, DbCache> MAPPER = new Function<Cursor, DbCache>() {

        @Override
        public DbCache apply(Cursor cursor) throws Exception {
            long id = CursorUtils.getLong(cursor, "_id");
            String name = CursorUtils.getString(cursor, "name");
            String val = CursorUtils.getString(cursor, "value");
            return new DbCache(id, name, val);
        }
    };

}
