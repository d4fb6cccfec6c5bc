/*
 * Defines the schema of main.db: onCreate builds thirteen tables, and onUpgrade drops those same
 * thirteen and rebuilds them. Every version change therefore starts from empty tables, with no
 * migration of stored rows. SQLiteOpenHelper picks between the two by comparing the stored version
 * with the one passed here.
 */
package com.nordevan.lgd.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper that extends {@link SQLiteOpenHelper} to create the database
 * on demand and recreate it on upgrade.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        // Raising 28 triggers onUpgrade on existing installs and wipes all data. No onDowngrade
        // override exists, so a database already at a higher version hits the default, which
        // throws. A new table needs both a CREATE here and a DROP in onUpgrade.
        super(context, "main.db", null, 28);
    }

    /**
     * Columns marked unique (name in tb_content, keyword in tb_searchhis, sub_id in
     * tb_subscribe_topic, ukey in tb_shortcut) combine with the manager's replace-on-conflict
     * insert: saving an existing keyword replaces its row instead of adding a second one.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 自选股表
        db.execSQL("CREATE TABLE " + "tb_optional" + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, code CHAR, name CHAR, exchange CHAR, d INTEGER )");
        // 表示本地存储表
        db.execSQL("CREATE TABLE " + "tb_content" + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, name CHAR unique, value CHAR )");
        // 搜索记录
        db.execSQL("CREATE TABLE " + "tb_searchhis" + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword CHAR unique)");
        // 订阅的主题表
        db.execSQL("CREATE TABLE " + "tb_subscribe_topic" + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, topic_id CHAR,sub_id  CHAR unique,title CHAR,push INTEGER,status INTEGER)");
        // tb_market and tb_market_stock have identical columns and differ only in name.
        db.execSQL("CREATE TABLE " + "tb_market" + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, code CHAR, name CHAR, exchange CHAR, main_cate CHAR, sub_cate CHAR, full_code CHAR, d INTEGER )");
        db.execSQL("CREATE TABLE " + "tb_market_stock" + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, code CHAR, name CHAR, exchange CHAR, main_cate CHAR, sub_cate CHAR, full_code CHAR, d INTEGER )");
        db.execSQL("CREATE TABLE " + "tb_shortcut" + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, ukey CHAR unique, type INTEGER, value CHAR )");
        // BIGINT PRIMARY KEY does not make _id an alias of the SQLite rowid, so the caller must
        // supply _id; a repeated _id conflicts and is replaced on insert.
        db.execSQL("CREATE TABLE " + "tb_wealth_story_detail" + "(_id BIGINT PRIMARY KEY, book_name  CHAR, book_img CHAR, book_bg CHAR, narrator_name  CHAR, vip  INTEGER, title  CHAR, play_Time  BIGINT, progress  DECIMAL, audio_url  CHAR, audio_duration  BIGINT, play_type  INTEGER)");
        db.execSQL("CREATE TABLE " + "tb_audio_detail" + "(_id BIGINT PRIMARY KEY, book_name  CHAR, book_img CHAR, book_bg CHAR, narrator_name  CHAR, vip  INTEGER, title  CHAR, play_Time  BIGINT, progress  DECIMAL, audio_url  CHAR, audio_duration  BIGINT, play_type  INTEGER)");
        // No key or unique constraint, so the same _id may be stored many times.
        db.execSQL("CREATE TABLE " + "tb_browse_history" + "(_id CHAR , type  CHAR, data  TEXT, create_time  BIGINT, user_id  BIGINT)");
        db.execSQL("CREATE TABLE " + "tb_optional_no_login" + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, code CHAR, name CHAR, exchange CHAR, d INTEGER )");
        db.execSQL("CREATE TABLE " + "tb_market_history" + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, code CHAR, name CHAR, exchange CHAR, d INTEGER )");
        // This table keys nothing and names its id column id, not _id.
        db.execSQL("CREATE TABLE " + "tb_private_chat" + "(id BIGINT , sender  BIGINT, type  TEXT, content  TEXT, create_time  BIGINT, extras  TEXT, status  INTEGER, channel_id  BIGINT, unique_id  TEXT, err_msg  TEXT, img_path  TEXT, origin  TEXT, user_id  BIGINT)");
    }

    /**
     * oldVersion and newVersion are ignored, so every upgrade path does the same thing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + "tb_optional");
        db.execSQL("DROP TABLE IF EXISTS " + "tb_content");
        db.execSQL("DROP TABLE IF EXISTS " + "tb_searchhis");
        db.execSQL("DROP TABLE IF EXISTS " + "tb_subscribe_topic");
        db.execSQL("DROP TABLE IF EXISTS " + "tb_market");
        db.execSQL("DROP TABLE IF EXISTS " + "tb_market_stock");
        db.execSQL("DROP TABLE IF EXISTS " + "tb_shortcut");
        db.execSQL("DROP TABLE IF EXISTS " + "tb_wealth_story_detail");
        db.execSQL("DROP TABLE IF EXISTS " + "tb_audio_detail");
        db.execSQL("DROP TABLE IF EXISTS " + "tb_browse_history");
        db.execSQL("DROP TABLE IF EXISTS " + "tb_optional_no_login");
        db.execSQL("DROP TABLE IF EXISTS " + "tb_market_history");
        db.execSQL("DROP TABLE IF EXISTS " + "tb_private_chat");
        // Every drop must run first: onCreate's CREATE TABLE has no IF NOT EXISTS and would fail
        // on any table left behind.
        onCreate(db);
    }
}
