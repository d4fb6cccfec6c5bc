/*
 * Opens the statistics SQLite file at schema version 3. On a fresh install it creates the events
 * table with all fifteen columns; for an older file it adds the missing columns one version at a
 * time. onUpgrade applies one step per version: from version 1 it adds the three user columns, and
 * from version 2 the filter column.
 */
package com.nordevan.statistics.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nordevan.statistics.utils.LogUtils;

/**
 * @describe 封装数据库helper
 */
public class StatisticsDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this number needs a matching case in onUpgrade, and the new columns must also be
     * added to the statement in onCreate.
     */
    private static final int VERSION = 3;
    private static final String NAME = "jin10_statistic.db";

    public StatisticsDbHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" keeps this statement from failing when the table is already present.
        db.execSQL("create table if not exists events (t integer, ci text, cv text, cl text," +
                " p text, pn text, mn text, opn text, opt text, opo text, opp text, np text, pt integer, extras text, filter text)");
        LogUtils.debug("create table if not exists events (t integer, ci text, cv text, cl text, p text, " +
                "pn text, mn text, opn text, opt text, opo text, opp text, np text, pt integer, extras text, filter text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Old version 1 with new version 3 runs case 1 and then case 2; old version 2 runs only
        // case 2. A version with no case passes through default without any change.
        while (oldVersion < newVersion) {
            switch (oldVersion) {
                case 1:
                    db.execSQL("alter table " + "events" + " add column " + "ci" + " text");
                    db.execSQL("alter table " + "events" + " add column " + "cv" + " text");
                    db.execSQL("alter table " + "events" + " add column " + "cl" + " text");
                    break;
                case 2:
                    db.execSQL("alter table " + "events" + " add column " + "filter" + " text");
                    break;
                default:
                    break;
            }
            oldVersion++;
        }
    }

    /**
     * SQLiteOpenHelper's default onDowngrade throws; this empty override accepts a downgrade and
     * leaves the table and its data as they are.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
